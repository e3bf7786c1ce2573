/*
 * Builds the control overlay by inflating getLayoutId() into itself from every constructor and
 * binding its views in initView. Clicks and progress drags are passed to the attached
 * HiveVideoPlayer. Playback state comes back through setPlayStatus, setProgressPercent, updateTime
 * and setLiveMode. A shared auto-hide runnable hides the shown controls after the delay, but only
 * while the video plays. Touches, play-state changes and drag ends restart that delay.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.R;

/**
 * The controls over the video: back, title, play/pause, progress bar with time, full screen and
 * cast. A subclass gives its own layout (getLayoutId) and binds its extra views in initView; the
 * views found under the ids below are bound here, any of them may be missing. HiveVideoPlayer
 * installs a controller with setupController and handles what its buttons ask for.
 */
public class PlayerControllerImpl extends FrameLayout implements View.OnClickListener {
    /** Hidden this long after the last touch while the video plays. */
    private static final int AUTO_HIDE_DELAY = 5000;

    /**
     * Null until attach, so clicks and drag updates before that do nothing.
     */
    private HiveVideoPlayer player;
    private View contentView;
    private View backView;
    private TextView titleView;
    private View playView;
    private LayoutProgress progressView;
    private TextView timeView;
    private View fullScreenView;
    private View castView;
    private boolean controllerVisible = true;
    /**
     * Starts true, so no auto-hide runs until setPlayStatus(false).
     */
    private boolean paused = true;
    /**
     * Only recorded here; turning the screen is left to the caller, as ListFloatVideoFragment does
     * on back.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * One instance is kept so removeCallbacks can cancel a pending hide.
     */
    private final Runnable autoHide = () -> setControllerVisibility(false);

    public PlayerControllerImpl(Context context) {
        super(context);
        init();
    }

    public PlayerControllerImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerControllerImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without attaching, then added with MATCH_PARENT, so the layout's root fills the
        // controller.
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Runs from the constructor, so subclass overrides of getLayoutId and initView run before
        // the subclass's own field initializers and must not rely on them.
        initView(contentView);
    }

    public int getLayoutId() {
        return R.layout.player_controller;
    }

    protected void initView(View contentView) {
        backView = contentView.findViewById(R.id.player_back);
        titleView = contentView.findViewById(R.id.P3);
        playView = contentView.findViewById(R.id.y4);
        progressView = contentView.findViewById(R.id.Q3);
        timeView = contentView.findViewById(R.id.player_time);
        fullScreenView = contentView.findViewById(R.id.player_fullscreen);
        castView = contentView.findViewById(R.id.player_cast);
        // Only these four get click listeners, and only when the layout has them.
        for (View view : new View[]{backView, playView, fullScreenView, castView}) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        // Stays hidden until setCastEnabled(true).
        if (castView != null) {
            castView.setVisibility(GONE);
        }
        if (progressView != null) {
            progressView.setOnProgressDragListener(new LayoutProgress.OnProgressDragListener() {
                @Override
                public void onDragStart(LayoutProgress view) {
                    // Keeps the controls up for the whole drag; onDragEnd schedules the hide
                    // again.
                    removeCallbacks(autoHide);
                }

                @Override
                public void onDragProgress(LayoutProgress view, float progress) {
                    if (player != null) {
                        // For example, progress 0.25 with a 200000 ms duration shows "00:50 /
                        // 03:20".
                        updateTime((int) (progress * player.getPlayer().getDuration()), player.getPlayer().getDuration());
                    }
                }

                @Override
                public void onDragEnd(LayoutProgress view, float progress) {
                    if (player != null) {
                        // Seeking happens only on release, with the fraction taken from the
                        // release point.
                        player.onSeekClicked(view, progress);
                    }
                    scheduleAutoHide();
                }
            });
        }
    }

    /**
     * Called by HiveVideoPlayer when it installs this controller.
     */
    public void attach(HiveVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        if (player == null) {
            return;
        }
        // Any click after attach restarts the hide delay.
        scheduleAutoHide();
        if (view == backView) {
            player.onBackClicked(view);
        } else if (view == playView) {
            player.onPlayClicked(view);
        } else if (view == fullScreenView) {
            player.onFullScreenClicked(view);
        } else if (view == castView) {
            player.E(false);
        }
    }

    public void setVideoName(String name) {
        if (titleView != null) {
            titleView.setText(name);
        }
    }

    /**
     * @param paused true shows the play button, false the pause button
     */
    public void setPlayStatus(boolean paused) {
        this.paused = paused;
        if (playView != null) {
            // Selected while playing, so a state-based drawable can show the pause look.
            playView.setSelected(!paused);
            if (playView instanceof TextView) {
                ((TextView) playView).setText(paused ? R.string.player_play : R.string.player_pause);
            }
        }
        // With paused false this starts the hide delay; with true it only cancels a pending one.
        scheduleAutoHide();
    }

    /**
     * Shows the cast button when the player allows casting.
     */
    public void setCastEnabled(boolean enabled) {
        if (castView != null) {
            castView.setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    /**
     * For a live stream the progress bar and time are hidden.
     */
    public void setLiveMode(boolean live) {
        if (progressView != null) {
            progressView.setVisibility(live ? GONE : VISIBLE);
        }
        if (timeView != null) {
            timeView.setVisibility(live ? GONE : VISIBLE);
        }
    }

    /**
     * Played part from 0 to 1.
     */
    public void setProgressPercent(float percent) {
        if (progressView != null) {
            progressView.setProgress(percent);
        }
    }

    /**
     * Shows position and duration as m:ss / m:ss.
     */
    public void updateTime(int position, int duration) {
        if (timeView != null) {
            timeView.setText(formatTime(position) + " / " + formatTime(duration));
        }
    }

    private static String formatTime(int millis) {
        // Negative times show as zero. Example: 3725000 ms gives "1:02:05", and 65000 ms gives
        // "01:05".
        int seconds = Math.max(0, millis / 1000);
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format("%02d:%02d", minutes, seconds % 60);
    }

    public boolean isControllerVisible() {
        return controllerVisible;
    }

    public void setControllerVisibility(boolean visible) {
        // Cancelled first so a pending hide cannot undo this call.
        removeCallbacks(autoHide);
        boolean changed = controllerVisible != visible;
        controllerVisible = visible;
        // INVISIBLE rather than GONE keeps the content's place in the layout.
        contentView.setVisibility(visible ? VISIBLE : INVISIBLE);
        if (visible) {
            scheduleAutoHide();
        }
        // The player is told only on a real change. A repeated call with the same value still
        // resets the timer.
        if (changed) {
            onControllerVisibilityChanged(visible);
        }
    }

    public void toggleControllerVisibility() {
        setControllerVisibility(!controllerVisible);
    }

    protected void onControllerVisibilityChanged(boolean visibility) {
        if (player != null) {
            player.onControllerVisibilityChanged(this, visibility);
        }
    }

    private void scheduleAutoHide() {
        removeCallbacks(autoHide);
        // Hides only shown controls while playing; when paused, the controls stay until touched.
        if (controllerVisible && !paused) {
            postDelayed(autoHide, AUTO_HIDE_DELAY);
        }
    }

    /**
     * The screen orientation the player is shown in, an ActivityInfo.SCREEN_ORIENTATION_ value.
     */
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (fullScreenView != null) {
            // Selected in landscape so the button can show its leave-full-screen state.
            fullScreenView.setSelected(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending hide so it does not run on a detached view.
        removeCallbacks(autoHide);
    }
}
