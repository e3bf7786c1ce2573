/*
 * A centered popup that shows a volume percentage and sets the volume through PlayTools while the
 * user drags vertically. show() snapshots the current volume. adjustVolume turns the drag into a
 * fraction of the screen height for the current orientation and scales it by the maximum volume.
 * It adds the result to the snapshot and sets the volume only when it differs from the current
 * value. The label is computed separately from the unrounded fraction and clamped to 0–100.
 */
package com.galvivo.player.views.tips;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvivo.player.R;
import com.galvivo.utils.device.PlayTools;
import com.galvivo.utils.system.CommonTools;
import com.galvivo.utils.system.CommonUtils;

/**
 * 播放器音量调节窗口
 */

public class PlayerPopupWindowVolume  extends PopupWindow {
    private Activity activity;
    private ViewHolder viewHolder;
    /**
     * Volume read at show time; every adjustVolume call measures from this value, not from the
     * last value set.
     */
    private int volume = 0;
    private View anchorView;

    public PlayerPopupWindowVolume(Activity activity, View anchorView) {
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;
        View rootView = View.inflate(activity, R.layout.q, null);
        viewHolder = new ViewHolder(rootView);
        setContentView(rootView);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private void readVolume() {
        this.volume = PlayTools.getVolume(activity);
    }

    public void show() {
        readVolume();
        super.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    public void adjustVolume(int deltaY) {
        //总高度
        final float fullScreenHeight = CommonTools.isLandscape(activity) ?
                CommonUtils.getScreenShortSide() : CommonUtils.getScreenLongSide();

        //比例
        final float rate = deltaY * 1.0f / fullScreenHeight;

        //最大系统音量
        int maxVolume = PlayTools.getMaxVolume(activity);

        // Truncation toward zero means small drags change nothing: with max 15 and rate 0.2 the
        // delta is 3, so a snapshot of 5 becomes 8, but any rate under 1/15 gives 0.
        int deltaVolume = (int) (maxVolume * rate);
        int newVolume = this.volume + deltaVolume;
        if (PlayTools.getVolume(activity) != newVolume) {
            PlayTools.setVolume(activity,newVolume);
        }
        // The label uses the exact fraction, so it moves smoothly while the real volume moves in
        // whole steps: 5/15 + 0.2 gives 53 percent.
        int targetDisplay = (int) ((this.volume * 1.0f / PlayTools.getMaxVolume(activity) + rate) * 100);
        if (targetDisplay > 100) {
            targetDisplay = 100;
        }
        if (targetDisplay < 0) {
            targetDisplay = 0;
        }
        viewHolder.volumeText.setText("音量"+targetDisplay+"%");
    }

    static class ViewHolder{
        TextView volumeText;

        ViewHolder(View view) {
            volumeText = (TextView)view.findViewById(R.id.d);
        }
    }

}
