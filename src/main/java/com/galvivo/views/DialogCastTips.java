/*
 * Dialog that gates casting behind a share. showCastTips builds the dialog, attaches a player and
 * a drama, shows it and records it in a static weak reference, so that handleShareResult can
 * forward to the live instance. Until a share is reported, confirm starts a share; afterwards
 * confirm calls the player and dismisses. dismiss and window detach clear both references, and the
 * message text comes from remote config or a string resource.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.global.GlobalConfig;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.ConfigCastSetting;
import com.galvivo.net.data.DramaBean;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.utils.ShareHelper;
import com.galvivo.views.widgets.CommonToast;

import java.lang.ref.WeakReference;

public class DialogCastTips extends Dialog implements View.OnClickListener {

    private View rootView;
    private ViewHolder holder;
    private DramaBean drama;

    /**
     * Held weakly so the dialog does not keep the player alive; null after dismiss or detach,
     * which makes confirm do nothing but dismiss in cast mode.
     */
    private WeakReference<HiveVideoPlayer> playerRef;

    /**
     * Set only in handleShare; it picks which branch the confirm button takes.
     */
    private boolean castSucceeded = false;

    public DialogCastTips(@NonNull Context context) {
        this(context, com.galvivo.bird.R.style.g);
    }

    public DialogCastTips(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    /**
     * Holds only the most recently shown dialog; a new showCastTips replaces it, and once it is
     * cleared handleShareResult does nothing.
     */
    private static WeakReference<DialogCastTips> currentInstance;

    private void handleShare(Activity activity) {

        // Returns silently, with no toast, when the activity or its intent is missing.
        if (activity == null || activity.getIntent() == null) {
            return;
        }

        // On success confirm switches to cast mode: castSucceeded is set, the button is selected
        // and relabelled, and the drama is recorded through ShareHelper.
        if (ActivityShare.consumeSharedFlag()) {
            CommonToast.showToast("分享成功，可以投屏啦");
            castSucceeded = true;
            holder.confirmButton.setSelected(true);
            holder.confirmButton.setText("分享成功，点击投屏");

            ShareHelper.markShared(drama);

        } else {
            CommonToast.showToast("分享失败");
        }
    }


    public static void handleShareResult(Activity activity) {
        if (currentInstance != null && currentInstance.get() != null) {
            currentInstance.get().handleShare(activity);
        }
    }


    public static void showCastTips(Activity activity, DramaBean drama, HiveVideoPlayer player) {
        DialogCastTips dialog = new DialogCastTips(activity);
        dialog.setPlayer(player);
        dialog.setDrama(drama);
        dialog.show();
        // The reference is recorded after show, so a share result can only reach a dialog that is
        // already displayed.
        currentInstance = new WeakReference<>(dialog);
    }



    protected void initViews() {

        rootView = LayoutInflater.from(getContext()).inflate(com.galvivo.bird.R.layout.j0, null);

        setContentView(rootView);
        holder = new ViewHolder(rootView);

        // Uses the config message when the config exists and its message is non-empty, and
        // otherwise falls back to the HTML string resource.
        ConfigCastSetting configCastSetting = GlobalConfig.getInstance().getConfig("config.cast.setting", ConfigCastSetting.class, null);
        if (configCastSetting != null && !TextUtils.isEmpty(configCastSetting.getMessage())) {
            holder.messageText.setText(configCastSetting.getMessage());
        }else {
            holder.messageText.setText(Html.fromHtml(getContext().getResources().getString(com.galvivo.bird.R.string.c)));
        }

        holder.confirmButton.setOnClickListener(this);
        holder.cancelButton.setOnClickListener(this);
    }



    public void setDrama(DramaBean drama) {
        this.drama = drama;
    }

    @Override
    public void dismiss() {
        playerRef = null;
        currentInstance = null;
        super.dismiss();
    }


    public void setPlayer(HiveVideoPlayer player) {
        this.playerRef = new WeakReference<>(player);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // There is no return here; the following id check simply does not match a cancel click.
        if (id == com.galvivo.bird.R.id.W4) {
            dismiss();
        }

        if (id == com.galvivo.bird.R.id.e5) {

            if (castSucceeded) {
                // 已分享 → 真正投屏
                if (playerRef != null && playerRef.get() != null) {
                    playerRef.get().E(true);
                }
                dismiss();
            } else {
                // 未分享 → 发起分享
                if (playerRef != null && playerRef.get() != null) {
                    // The dialog stays open while sharing, so a later handleShareResult can switch
                    // it to cast mode; with no live player the tap does nothing.
                    ActivityShare.startDefault(playerRef.get().getContext());
                }
            }
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        playerRef = null;
        currentInstance = null;
    }

    static class ViewHolder {
        TextView messageText;
        TextView confirmButton;
        TextView cancelButton;

        ViewHolder(View rootView) {
            TextView titleText = rootView.findViewById(com.galvivo.bird.R.id.d7);
            messageText = rootView.findViewById(com.galvivo.bird.R.id.j5);
            confirmButton = rootView.findViewById(com.galvivo.bird.R.id.e5);
            RelativeLayout shareLayout = rootView.findViewById(com.galvivo.bird.R.id.h2);
            cancelButton = rootView.findViewById(com.galvivo.bird.R.id.W4);
        }
    }
}
