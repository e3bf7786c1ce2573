/*
 * A centered popup that shows a brightness percentage and changes the activity window's brightness
 * while the user drags vertically. show() snapshots the current brightness on a 0–255 scale, taken
 * from the window attributes or, when the window has no override, from the system setting.
 * adjustBrightness then turns the drag distance into a fraction of the screen height for the
 * current orientation and adds it to that snapshot. It clamps the result to 10–100 percent,
 * updates the label and writes the window brightness. The snapshot is not updated by
 * adjustBrightness, so each deltaY is applied relative to the value taken at show, not to the
 * previous call.
 */
package com.galvivo.player.views.tips;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvivo.player.R;
import com.galvivo.utils.system.CommonTools;
import com.galvivo.utils.system.CommonUtils;

/**
 * 播放器亮度调节窗口
 */
public class PlayerPopupWindowBrightness extends PopupWindow {
    private Activity activity;
    private ViewHolder viewHolder;
    /**
     * Starting brightness on a 0–255 scale, overwritten by initBrightness each time the popup is
     * shown.
     */
    private int brightness = 1;
    private View anchorView;

    public PlayerPopupWindowBrightness(Activity activity, View anchorView) {
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;
        View rootView = View.inflate(activity,R.layout.o, null);
        viewHolder = new ViewHolder(rootView);
        setContentView(rootView);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private int getSystemBrightness(Activity activity) {
        int systemBrightness = 0;
        ContentResolver cResolver = activity.getContentResolver();
        try {
            // The system setting is stored as 0–255; if the setting is missing, the method returns
            // 0.
            systemBrightness = Settings.System.getInt(cResolver,Settings.System.SCREEN_BRIGHTNESS);
        }catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    private void initBrightness(){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // A window that follows the system brightness has screenBrightness -1, which gives -255
        // here and triggers the fallback; a window set to 0.5 gives 127.
        this.brightness = (int)(lp.screenBrightness * 255.0f);
        if (this.brightness < 0) {
            this.brightness = getSystemBrightness(activity);
        }
    }

    private void setWindowBrightness(int b) {
        // b is a percentage; 0 is raised to 10 so the window is never set fully dark, and 50
        // becomes 0.5 in the 0–1 range the window expects.
        b = b == 0 ? 10 : b;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = b * 1.0f / 100;
        activity.getWindow().setAttributes(lp);
    }

    public void show() {
        initBrightness();
        super.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    public void adjustBrightness(int deltaY) {
        //总高度
        final float fullScreenHeight = CommonTools.isLandscape(activity) ?
                CommonUtils.getScreenShortSide() : CommonUtils.getScreenLongSide();

        final float rate = deltaY * 1.0f / fullScreenHeight;
        // Example: snapshot 127, landscape short side 1080, deltaY 216 gives rate 0.2, and
        // (127/255 + 0.2) * 100 ≈ 69 percent; a negative deltaY lowers it, with the floor of 10
        // below.
        int i = (int) ((this.brightness * 1.0f / 255 + rate) * 100);
        if (i > 100) {
            i = 100;
        } else if (i < 10) {
            i = 10;
        }
        viewHolder.brightnessText.setText("亮度"+i+"%");
        setWindowBrightness(i);
    }

    static class ViewHolder{
        TextView brightnessText;

        ViewHolder(View view) {
            brightnessText = (TextView)view.findViewById(R.id.c);
            LinearLayout box_brightness = (LinearLayout)view.findViewById(R.id.b);
        }
    }

}
