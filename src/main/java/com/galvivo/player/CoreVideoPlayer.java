package com.galvivo.player;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * The video area of HiveVideoPlayer: holds the PlayerAdapter surface and sizes it to the video,
 * fitted inside the area (play mode 0) or filling it and cropped (play mode 1).
 */
public class CoreVideoPlayer extends FrameLayout {
    public static final int PLAY_MODE_FIT = 0;
    public static final int PLAY_MODE_FILL = 1;

    private final PlayerAdapter player;
    private int playMode = PLAY_MODE_FIT;

    public CoreVideoPlayer(Context context) {
        super(context);
        player = new PlayerAdapter(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public PlayerAdapter getPlayer() {
        return player;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
        requestLayout();
    }

    /**
     * One of the PlayerAdapter.STATUS_ codes.
     */
    public int getCurrentStatus() {
        return player.getStatus();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * In milliseconds.
     */
    public int getCurrentPosition() {
        return player.getCurrentPlayProgress();
    }

    /**
     * In milliseconds, 0 while unknown.
     */
    public int getDuration() {
        return player.getDuration();
    }

    /**
     * 1 is normal speed; the speed is kept for the next videos too.
     */
    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        if (width == 0 || height == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        // Scaled by the smaller ratio to fit, by the larger one to fill.
        float scaleX = (float) width / videoWidth;
        float scaleY = (float) height / videoHeight;
        float scale = playMode == PLAY_MODE_FILL ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        player.measure(MeasureSpec.makeMeasureSpec(Math.round(videoWidth * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(videoHeight * scale), MeasureSpec.EXACTLY));
    }
}
