package com.galvivo.player.float_video;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.R;

/**
 * Shows one player in a small floating window that stays while the app moves on: over other apps
 * when the app may draw overlays, else over the player's own screen. The player keeps playing in
 * it until the window's close button, dismiss() or release().
 */
public class FloatPlayerHandler {
    private static final FloatPlayerHandler INSTANCE = new FloatPlayerHandler();

    private HiveVideoPlayer player;
    private FrameLayout window;
    private WindowManager windowManager;

    public static FloatPlayerHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Moves the player out of its layout into the floating window; a window already showing is
     * closed first.
     */
    public void startFloat(HiveVideoPlayer videoPlayer) {
        if (videoPlayer == null) {
            return;
        }
        if (player != videoPlayer) {
            release();
        } else {
            removeWindow();
        }
        player = videoPlayer;
        Context context = videoPlayer.getContext();
        boolean overlay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(context);
        Context windowContext = overlay ? context.getApplicationContext() : context;
        windowManager = (WindowManager) windowContext.getSystemService(Context.WINDOW_SERVICE);

        if (videoPlayer.getParent() != null) {
            ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
        }
        window = new FrameLayout(context);
        window.addView(videoPlayer, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(context);
        close.setText(R.string.player_float_close);
        close.setTextColor(context.getResources().getColor(R.color.player_text));
        close.setBackgroundResource(R.drawable.player_button_bg);
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(v -> release());
        window.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 5;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 9 / 16,
                overlay ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        windowManager.addView(window, params);
    }

    /**
     * Closes the floating window and stops its player.
     */
    public void dismiss() {
        if (player != null) {
            player.stop();
        }
        removeWindow();
    }

    /**
     * Closes the floating window and releases its player.
     */
    public void release() {
        dismiss();
        if (player != null) {
            player.destroy();
            player = null;
        }
    }

    private void removeWindow() {
        if (window != null && windowManager != null) {
            if (window.isAttachedToWindow()) {
                windowManager.removeView(window);
            }
            window.removeAllViews();
        }
        window = null;
        windowManager = null;
    }
}
