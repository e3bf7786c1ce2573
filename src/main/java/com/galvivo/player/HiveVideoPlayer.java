package com.galvivo.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivo.player.views.PlayerControllerImpl;
import com.galvivo.player.views.tips.PlayerPopupWindowBrightness;
import com.galvivo.player.views.tips.PlayerPopupWindowVolume;
import com.galvivo.player.views.tips.ScreenGestureDetectorListener;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.IDanmuView;
import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.plugin.provider.IPlayerProvider;

import org.greenrobot.eventbus.EventBus;

/**
 * The video view: plays a URL through its CoreVideoPlayer and PlayerAdapter, with a controller on
 * top (the default one, or a custom one set with setCustomController), the danmu of the danmu
 * provider over the video in step with the play position, a front mask for overlays,
 * a loading and error state, the cast (DLNA) view, gestures for seeking, volume and brightness,
 * and an optional free watch time. Each status of the engine goes to the status listener, each
 * control to the controller listener.
 */
public class HiveVideoPlayer extends FrameLayout implements PlayerAdapter.OnPlayerStatusListener {
    /** setupController: the default controller. */
    public static final int CONTROLLER_DEFAULT = 0;
    /** setupController: the default controller for a live stream, without progress. */
    public static final int CONTROLLER_LIVE = 3;
    /** setupController: the controller given with setCustomController. */
    public static final int CONTROLLER_CUSTOM = 4;
    private static final int PROGRESS_INTERVAL = 500;
    /** A seek gesture step, in milliseconds. */
    private static final int SEEK_STEP = 1000;

    /** The views of the player; controllerLayout holds the installed controller. */
    public static class ViewHolder {
        public View contentView;
        public FrameLayout controllerLayout;
        public FrameLayout danmuLayout;
        public FrameLayout frontMask;
        View loadingView;
        View errorView;
        TextView errorText;
        TextView hubView;
    }

    /** Shows the loading or error state over the video. */
    public class StateController {
        public static final int STATE_LOADING = 0;
        public static final int STATE_ERROR = 1;

        /**
         * @param visible false hides both states
         * @param state   STATE_LOADING or STATE_ERROR
         */
        public void setState(boolean visible, int state) {
            mViewHolder.loadingView.setVisibility(visible && state == STATE_LOADING ? VISIBLE : GONE);
            mViewHolder.errorView.setVisibility(visible && state == STATE_ERROR ? VISIBLE : GONE);
        }

        public void setErrorMessage(CharSequence message) {
            mViewHolder.errorText.setText(message);
        }
    }

    /**
     * The cast view shown while the video plays on another screen, with the address cast, and the
     * cast button.
     */
    public class DlnaControllerView {
        private final View view;
        private boolean enableDlna;

        DlnaControllerView(View view) {
            this.view = view;
        }

        /**
         * Shows the cast button in the controllers.
         */
        public void setEnableDlna(boolean enable) {
            enableDlna = enable;
            if (controller != null) {
                controller.setCastEnabled(enable);
            }
        }

        public boolean isEnableDlna() {
            return enableDlna;
        }

        void setVisible(boolean visible) {
            ((TextView) view.findViewById(R.id.player_dlna_url)).setText(visible ? getCurrentPlayUrl() : null);
            view.setVisibility(visible ? VISIBLE : GONE);
        }

        boolean isVisible() {
            return view.getVisibility() == VISIBLE;
        }
    }

    public ViewHolder mViewHolder;
    protected PlayerAdapter playerAdapter;
    protected StateController stateController;
    protected DlnaControllerView dlnaControllerView;

    private CoreVideoPlayer corePlayer;
    /** The danmu view this player shows, made by the danmu provider. */
    private IDanmuView danmuView;
    private PlayerControllerImpl controller;
    private PlayerControllerImpl defaultController;
    private PlayerControllerImpl customController;
    private OnControllerListener controllerListener;
    private PlayerAdapter.OnPlayerStatusListener statusListener;
    private String videoPath;
    private String videoName;
    /** Free watch time in milliseconds, -1 for none. */
    private long freeTime = -1;
    private boolean playRequested;
    private boolean resumeOnResume;
    private boolean parsing;
    /** A seek asked for while the path waits to be opened, -1 for none. */
    private int pendingSeek = -1;
    private boolean casting;
    private boolean hubEnabled;
    private GestureDetector gestureDetector;
    private ScreenGestureDetectorListener gestureListener;
    private PlayerPopupWindowBrightness brightnessPopup;
    private PlayerPopupWindowVolume volumePopup;
    private int seekGestureBase = -1;

    private final Runnable openSource = this::openSource;
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (playerAdapter.isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private final Handler gestureHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onGesture(msg);
        }
    };

    public HiveVideoPlayer(Context context) {
        super(context);
        init();
    }

    public HiveVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HiveVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initView(contentView);
    }

    public int getLayoutId() {
        return R.layout.player_video_view;
    }

    protected void initView(View contentView) {
        mViewHolder = new ViewHolder();
        mViewHolder.contentView = contentView;
        mViewHolder.controllerLayout = contentView.findViewById(R.id.player_controller_container);
        mViewHolder.danmuLayout = contentView.findViewById(R.id.player_danmu);
        mViewHolder.frontMask = contentView.findViewById(R.id.player_front_mask);
        mViewHolder.loadingView = contentView.findViewById(R.id.player_loading);
        mViewHolder.errorView = contentView.findViewById(R.id.player_error);
        mViewHolder.errorText = contentView.findViewById(R.id.player_error_text);
        mViewHolder.hubView = contentView.findViewById(R.id.player_hub);
        stateController = new StateController();
        dlnaControllerView = new DlnaControllerView(contentView.findViewById(R.id.player_dlna));
        contentView.findViewById(R.id.player_dlna_exit).setOnClickListener(v -> {
            setDlnaVisibility(false);
            EventBus.getDefault().post(new DLNAEvent(DLNAEvent.STOP));
        });
        contentView.findViewById(R.id.h4).setOnClickListener(v -> {
            if (controllerListener == null || !controllerListener.onRetryClick(v)) {
                setVideoPath(videoPath);
                play();
            }
        });

        corePlayer = new CoreVideoPlayer(getContext());
        ((ViewGroup) contentView.findViewById(R.id.player_core)).addView(corePlayer,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playerAdapter = corePlayer.getPlayer();
        playerAdapter.setStatusListener(this);

        IPlayerProvider provider = ComponentManager.getInstance().getProvider(IPlayerProvider.class);
        hubEnabled = provider instanceof PlayerProvider && ((PlayerProvider) provider).isHubViewEnabled();
        mViewHolder.hubView.setVisibility(hubEnabled ? VISIBLE : GONE);
    }

    // ---------------------------------------------------------------- parts

    public CoreVideoPlayer getPlayer() {
        return corePlayer;
    }

    public PlayerAdapter getPlayerAdapter() {
        return playerAdapter;
    }

    /**
     * The installed controller, null before setupController.
     */
    public PlayerControllerImpl getController() {
        return controller;
    }

    /**
     * The layer over the video where overlays (a parse view, a cover) are added.
     */
    public FrameLayout getFrontMaskView() {
        return mViewHolder.frontMask;
    }

    public void setOnControllerListener(OnControllerListener listener) {
        this.controllerListener = listener;
    }

    public void setOnPlayerStatusListener(PlayerAdapter.OnPlayerStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * Used by setupController(CONTROLLER_CUSTOM).
     */
    public void setCustomController(PlayerControllerImpl controller) {
        this.customController = controller;
    }

    /**
     * Installs a controller: CONTROLLER_CUSTOM the one given with setCustomController,
     * CONTROLLER_LIVE the default one without progress, anything else the default one.
     */
    public void setupController(int type) {
        PlayerControllerImpl next;
        if (type == CONTROLLER_CUSTOM && customController != null) {
            next = customController;
        } else {
            if (defaultController == null) {
                defaultController = new PlayerControllerImpl(getContext());
            }
            next = defaultController;
            next.setLiveMode(type == CONTROLLER_LIVE);
        }
        mViewHolder.controllerLayout.removeAllViews();
        if (next.getParent() != null) {
            ((ViewGroup) next.getParent()).removeView(next);
        }
        mViewHolder.controllerLayout.addView(next, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = next;
        next.attach(this);
        next.setOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        next.setCastEnabled(dlnaControllerView.isEnableDlna());
        next.setPlayStatus(!playerAdapter.isPlaying());
        if (videoName != null) {
            next.setVideoName(videoName);
        }
        updateProgress();
    }

    public void setVideoName(String name) {
        this.videoName = name;
        if (controller != null) {
            controller.setVideoName(name);
        }
    }

    /**
     * Whether touches on the video seek and set volume and brightness; the default is true.
     */
    public boolean isGestureEnabled() {
        return true;
    }

    // ---------------------------------------------------------------- playback

    /**
     * The path last given to setVideoPath.
     */
    public String getCurrentPlayUrl() {
        return videoPath;
    }

    /**
     * Loads the path (played when play() is called); the engine opens it on the next turn of
     * the main loop, so only the last of several paths set at once is opened.
     */
    public void setVideoPath(String path) {
        videoPath = path;
        parsing = true;
        pendingSeek = -1;
        playRequested = false;
        resumeOnResume = false;
        stateController.setState(false, StateController.STATE_LOADING);
        removeCallbacks(openSource);
        post(openSource);
    }

    private void openSource() {
        parsing = false;
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        playerAdapter.setDataSource(videoPath);
        if (pendingSeek >= 0) {
            playerAdapter.seekTo(pendingSeek);
            pendingSeek = -1;
        }
        if (playRequested) {
            playerAdapter.start();
        }
    }

    /**
     * Loads and plays the path.
     */
    public void play(String path) {
        setVideoPath(path);
        play();
    }

    /**
     * Plays the loaded path, once it is prepared.
     */
    public void play() {
        playRequested = true;
        resumeOnResume = false;
        if (!parsing) {
            playerAdapter.start();
        }
    }

    /**
     * @param fromStart true plays from the beginning
     */
    public void play(boolean fromStart) {
        if (fromStart) {
            seekTo(0);
        }
        play();
    }

    /**
     * Starts the loaded path; a video that played to its end starts over.
     */
    public void startPlay() {
        if (playerAdapter.getStatus() == PlayerAdapter.STATUS_COMPLETED) {
            playerAdapter.seekTo(0);
        }
        play();
    }

    /**
     * Pauses; resume() goes on only if a pause since the last play() stopped a playing video.
     */
    public void pause() {
        resumeOnResume = resumeOnResume || playerAdapter.isPlaying() || playRequested;
        playRequested = false;
        playerAdapter.pause();
    }

    /**
     * Goes on after pause(), when that paused a playing video.
     */
    public void resume() {
        if (resumeOnResume) {
            play();
        }
    }

    /**
     * Closes the engine and keeps the path, which play() opens again.
     */
    public void stop() {
        playRequested = false;
        resumeOnResume = false;
        removeCallbacks(openSource);
        parsing = false;
        playerAdapter.stop();
    }

    public void seekTo(int position) {
        if (parsing) {
            pendingSeek = position;
            return;
        }
        playerAdapter.seekTo(position);
        if (danmuView != null) {
            danmuView.start(position);
        }
        updateProgress();
    }

    /**
     * Releases the engine, timers and popups; the player is not used after this.
     */
    public void destroy() {
        stop();
        removeCallbacks(progressTicker);
        gestureHandler.removeCallbacksAndMessages(null);
        playerAdapter.release();
        if (brightnessPopup != null) {
            brightnessPopup.dismiss();
        }
        if (volumePopup != null) {
            volumePopup.dismiss();
        }
    }

    /**
     * While the path waits to be opened on the engine.
     */
    public boolean isParsing() {
        return parsing;
    }

    public boolean isPreparing() {
        return playerAdapter.getStatus() == PlayerAdapter.STATUS_PREPARING;
    }

    /**
     * Opens the path again when the engine was stopped, so it is ready to play.
     */
    public void resumeParser() {
        if (!parsing && !TextUtils.isEmpty(videoPath) && playerAdapter.getStatus() == PlayerAdapter.STATUS_IDLE) {
            removeCallbacks(openSource);
            parsing = true;
            post(openSource);
        }
    }

    /**
     * Free watch time in seconds; at or below 0 there is none. Past it, onFreeTimeEnd is reported
     * with each progress step.
     */
    public void setFreeTime(long seconds) {
        freeTime = seconds > 0 ? seconds * 1000 : -1;
    }

    // ---------------------------------------------------------------- casting

    /**
     * Casts the video to the screen the cast provider reaches; force skips asking the controller
     * listener (onCastClick, onDlnaClick), which may hold the cast back.
     */
    public void E(boolean force) {
        if (!force && controllerListener != null
                && (controllerListener.onCastClick(this) || controllerListener.onDlnaClick(this))) {
            return;
        }
        ICastProvider provider = ComponentManager.getInstance().getProvider(ICastProvider.class);
        if (provider == null || TextUtils.isEmpty(getCurrentPlayUrl())) {
            Toast.makeText(getContext(), R.string.player_cast_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        provider.play(getCurrentPlayUrl(), videoName, null);
        provider.seek(corePlayer.getCurrentPosition(), null);
    }

    /**
     * Shows the cast view while the video plays on another screen.
     */
    public void setDlnaVisibility(boolean visible) {
        casting = visible;
        dlnaControllerView.setVisible(visible);
    }

    public boolean isDlnaShowing() {
        return dlnaControllerView.isVisible();
    }

    public boolean isCasting() {
        return casting;
    }

    // ---------------------------------------------------------------- engine status

    @Override
    public void onPlayerStatusChanged(int status, Object arg) {
        switch (status) {
            case PlayerAdapter.STATUS_PREPARING:
                stateController.setState(true, StateController.STATE_LOADING);
                break;
            case PlayerAdapter.STATUS_ERROR:
                playRequested = false;
                stateController.setErrorMessage(getResources().getString(R.string.player_error));
                stateController.setState(true, StateController.STATE_ERROR);
                if (controllerListener != null && arg instanceof Integer) {
                    controllerListener.onError((Integer) arg);
                }
                break;
            case PlayerAdapter.STATUS_COMPLETED:
                stateController.setState(false, StateController.STATE_LOADING);
                updateProgress();
                if (controllerListener != null) {
                    int duration = corePlayer.getDuration();
                    controllerListener.onCompletion(duration > 0 ? (float) corePlayer.getCurrentPosition() / duration : 1f);
                }
                break;
            default:
                stateController.setState(false, StateController.STATE_LOADING);
                break;
        }
        if (controller != null) {
            controller.setPlayStatus(status != PlayerAdapter.STATUS_PLAYING);
        }
        removeCallbacks(progressTicker);
        if (status == PlayerAdapter.STATUS_PLAYING) {
            post(progressTicker);
        }
        if (danmuView != null) {
            if (status == PlayerAdapter.STATUS_PLAYING) {
                danmuView.resume();
            } else {
                danmuView.pause();
            }
        }
        if (statusListener != null) {
            statusListener.onPlayerStatusChanged(status, arg);
        }
    }

    private void updateProgress() {
        int position = corePlayer.getCurrentPosition();
        int duration = corePlayer.getDuration();
        float percent = duration > 0 ? (float) position / duration : 0f;
        if (playerAdapter.isPlaying()) {
            stateController.setState(playerAdapter.isBuffering(), StateController.STATE_LOADING);
            updateDanmu(position);
        }
        if (controller != null) {
            controller.setProgressPercent(percent);
            controller.updateTime(position, duration);
        }
        if (hubEnabled) {
            mViewHolder.hubView.setText(getResources().getString(R.string.player_hub, playerAdapter.getVideoWidth(),
                    playerAdapter.getVideoHeight(), position / 1000, duration / 1000, playerAdapter.getStatus()));
        }
        if (controllerListener != null && playerAdapter.isPlaying()) {
            controllerListener.onProgressChanged(percent);
            controllerListener.onProgressChanged(position);
            controllerListener.onPlayDuration(position / 1000);
            if (freeTime > 0 && position >= freeTime) {
                controllerListener.onFreeTimeEnd(Math.max(0, (duration - position) / 1000));
            }
        }
    }

    /**
     * Moves the danmu to the play position; the provider's danmu view is made and shown over the
     * video on first use, and again when the provider has cleared or replaced it.
     */
    private void updateDanmu(int position) {
        IDanmuManagerProvider provider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        if (provider == null) {
            return;
        }
        if (danmuView == null || provider.getDanmuView() != danmuView) {
            danmuView = provider.createDanmuView(getContext());
            mViewHolder.danmuLayout.removeAllViews();
            mViewHolder.danmuLayout.addView((View) danmuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        danmuView.update(position);
    }

    // ---------------------------------------------------------------- controller actions

    /**
     * Back: leaves landscape, or else goes back in the activity, unless the listener consumed it.
     */
    public void onBackClicked(View view) {
        if (controllerListener != null
                && (controllerListener.onBackClick(view) || controllerListener.onTitleReturnViewClick(view))) {
            return;
        }
        Activity activity = findActivity();
        if (controller != null && controller.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (activity != null) {
            activity.onBackPressed();
        }
    }

    public void onPlayClicked(View view) {
        boolean playing = playerAdapter.isPlaying();
        if (controllerListener != null && (controllerListener.onPlayPauseClick(view, playing)
                || controllerListener.onPlayClick(view, playing) || controllerListener.onPlayToggle(view))) {
            return;
        }
        if (playing) {
            playRequested = false;
            resumeOnResume = false;
            playerAdapter.pause();
        } else {
            startPlay();
        }
    }

    /**
     * A seek to the fraction of the duration the user chose on the progress bar.
     */
    public void onSeekClicked(View view, float progress) {
        int duration = corePlayer.getDuration();
        int position = (int) (progress * duration);
        if (controllerListener != null && controllerListener.onSeek(view, position, duration)) {
            return;
        }
        seekTo(position);
    }

    public void onFullScreenClicked(View view) {
        boolean landscape = controller == null
                || controller.getOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (controllerListener != null
                && (controllerListener.onFullScreenClick(view, landscape) || controllerListener.onFullScreenClick(view))) {
            return;
        }
        setScreenOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void onControllerVisibilityChanged(PlayerControllerImpl controller, boolean visible) {
        if (controllerListener != null) {
            controllerListener.onActiveChanged(controller, visible);
        }
    }

    private void setScreenOrientation(int orientation) {
        Activity activity = findActivity();
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
        if (controller != null) {
            controller.setOrientation(orientation);
        }
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---------------------------------------------------------------- gestures

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isGestureEnabled()) {
            return super.onTouchEvent(event);
        }
        if (gestureDetector == null) {
            gestureListener = new ScreenGestureDetectorListener(gestureHandler);
            gestureDetector = new GestureDetector(getContext(), gestureListener);
        }
        gestureListener.setLandscape(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            gestureListener.onGestureEnd();
        }
        return handled || super.onTouchEvent(event);
    }

    private void onGesture(Message msg) {
        int what = msg.what;
        if (what == ScreenGestureDetectorListener.SINGLE_TAP) {
            if (controller != null) {
                controller.toggleControllerVisibility();
            }
        } else if (what == ScreenGestureDetectorListener.DOUBLE_TAP) {
            onPlayClicked(this);
        } else if (what == ScreenGestureDetectorListener.SEEK_FORWARD || what == ScreenGestureDetectorListener.SEEK_BACK) {
            int duration = corePlayer.getDuration();
            if (duration <= 0) {
                return;
            }
            if (seekGestureBase < 0) {
                seekGestureBase = corePlayer.getCurrentPosition();
            }
            int delta = msg.arg1 * SEEK_STEP * (what == ScreenGestureDetectorListener.SEEK_FORWARD ? 1 : -1);
            int target = Math.max(0, Math.min(duration, seekGestureBase + delta));
            if (controller != null) {
                controller.setControllerVisibility(true);
                controller.setProgressPercent((float) target / duration);
                controller.updateTime(target, duration);
            }
            // arg2 is 1 when the finger lifted: the seek is made then.
            if (msg.arg2 == 1) {
                seekGestureBase = -1;
                onSeekClicked(this, (float) target / duration);
            }
        } else if (what == ScreenGestureDetectorListener.BRIGHTNESS_UP || what == ScreenGestureDetectorListener.BRIGHTNESS_DOWN) {
            Activity activity = findActivity();
            if (activity == null) {
                return;
            }
            if (brightnessPopup == null) {
                brightnessPopup = new PlayerPopupWindowBrightness(activity, this);
            }
            if (!brightnessPopup.isShowing()) {
                brightnessPopup.show();
            }
            brightnessPopup.adjustBrightness(msg.arg1);
            if (controllerListener != null) {
                controllerListener.onBrightnessChanged(activity.getWindow().getAttributes().screenBrightness);
            }
        } else if (what == ScreenGestureDetectorListener.VOLUME_UP || what == ScreenGestureDetectorListener.VOLUME_DOWN) {
            Activity activity = findActivity();
            if (activity == null) {
                return;
            }
            if (volumePopup == null) {
                volumePopup = new PlayerPopupWindowVolume(activity, this);
            }
            if (!volumePopup.isShowing()) {
                volumePopup.show();
            }
            volumePopup.adjustVolume(msg.arg1);
        } else if (what == ScreenGestureDetectorListener.HIDE_BRIGHTNESS_DELAY) {
            if (brightnessPopup != null) {
                brightnessPopup.dismiss();
            }
        } else if (what == ScreenGestureDetectorListener.HIDE_VOLUME_DELAY) {
            if (volumePopup != null) {
                volumePopup.dismiss();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playerAdapter.isPlaying()) {
            post(progressTicker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(progressTicker);
    }
}
