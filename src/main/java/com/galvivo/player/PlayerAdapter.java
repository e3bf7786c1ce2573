package com.galvivo.player;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IPlayerProvider;
import com.galvivo.utils.debug.DLog;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.views.IjkSettings;

/**
 * The engine seam of the player: the surface the video shows on and the media engine that plays
 * into it. The engine is an Ijk player, created for each source with the settings PlayerProvider
 * keeps; each step of it goes to the status listener as one of the STATUS_ codes.
 */
public class PlayerAdapter extends SurfaceView implements SurfaceHolder.Callback {
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PREPARING = 1;
    public static final int STATUS_PREPARED = 2;
    public static final int STATUS_PLAYING = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_COMPLETED = 5;

    public interface OnPlayerStatusListener {
        /**
         * @param status one of the STATUS_ codes
         * @param arg    the engine's error code for STATUS_ERROR, else null
         */
        void onPlayerStatusChanged(int status, Object arg);
    }

    private IjkMediaPlayer mediaPlayer;
    private OnPlayerStatusListener statusListener;
    private SurfaceHolder surfaceHolder;
    private String dataSource;
    private int status = STATUS_IDLE;
    private boolean playWhenPrepared;
    private boolean buffering;
    private boolean liveVideo;
    private int reconnectsLeft;
    /** A seek asked for before the source was prepared, -1 for none. */
    private int pendingSeek = -1;

    public PlayerAdapter(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public OnPlayerStatusListener getStatusListener() {
        return statusListener;
    }

    public void setStatusListener(OnPlayerStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * The engine of the current source, null before the first one and after release.
     */
    public IjkMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * A live stream has no duration: progress and seeking are off for it.
     */
    public void setLiveVideoEnable(boolean enable) {
        this.liveVideo = enable;
    }

    public int getStatus() {
        return status;
    }

    public boolean isBuffering() {
        return buffering;
    }

    /**
     * Opens the source on a new engine and prepares it; playback waits for start().
     */
    public void setDataSource(String url) {
        releaseEngine();
        dataSource = url;
        playWhenPrepared = false;
        pendingSeek = -1;
        IPlayerProvider provider = ComponentManager.getInstance().getProvider(IPlayerProvider.class);
        reconnectsLeft = provider instanceof PlayerProvider ? ((PlayerProvider) provider).getReconnect() : 0;
        openEngine();
    }

    private void openEngine() {
        if (TextUtils.isEmpty(dataSource)) {
            return;
        }
        mediaPlayer = createEngine();
        try {
            mediaPlayer.setDataSource(dataSource);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
            buffering = true;
            setStatus(STATUS_PREPARING, null);
        } catch (Exception e) {
            DLog.e("PlayerAdapter", "cannot open " + dataSource + ": " + e);
            releaseEngine();
            setStatus(STATUS_ERROR, 1);
        }
    }

    /**
     * A new Ijk player with the settings of PlayerProvider (when registered) and IjkSettings.
     */
    private IjkMediaPlayer createEngine() {
        IjkMediaPlayer player = new IjkMediaPlayer();
        IjkSettings settings = IjkSettings.getInstance();
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", settings.mUsingMediaCodec ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", settings.mPacketBuffering);
        IPlayerProvider provider = ComponentManager.getInstance().getProvider(IPlayerProvider.class);
        if (provider instanceof PlayerProvider) {
            ((PlayerProvider) provider).applyTo(player);
        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) {
                return;
            }
            buffering = false;
            if (pendingSeek > 0 && !liveVideo) {
                mediaPlayer.seekTo(pendingSeek);
            }
            pendingSeek = -1;
            setStatus(STATUS_PREPARED, null);
            if (playWhenPrepared) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer) {
                setStatus(STATUS_COMPLETED, null);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp != mediaPlayer) {
                return true;
            }
            // A network source is opened again while reconnects are left.
            if (reconnectsLeft > 0 && dataSource.startsWith("http")) {
                reconnectsLeft--;
                boolean play = playWhenPrepared || status == STATUS_PLAYING;
                releaseEngine();
                openEngine();
                playWhenPrepared = play;
                return true;
            }
            releaseEngine();
            setStatus(STATUS_ERROR, what);
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START || what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                buffering = what == IMediaPlayer.MEDIA_INFO_BUFFERING_START;
            }
            return false;
        });
        player.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
            if (getParent() != null) {
                ((android.view.View) getParent()).requestLayout();
            }
        });
        return player;
    }

    /**
     * Plays the prepared source, or marks it to play once prepared.
     */
    public void start() {
        if (mediaPlayer == null) {
            if (TextUtils.isEmpty(dataSource)) {
                return;
            }
            openEngine();
        }
        if (status == STATUS_PREPARED || status == STATUS_PAUSED || status == STATUS_COMPLETED
                || status == STATUS_PLAYING) {
            mediaPlayer.start();
            float speed = IjkSettings.getInstance().getSpeed();
            if (speed != 1f) {
                mediaPlayer.setSpeed(speed);
            }
            setStatus(STATUS_PLAYING, null);
        } else {
            playWhenPrepared = true;
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (status == STATUS_PLAYING) {
            mediaPlayer.pause();
            setStatus(STATUS_PAUSED, null);
        }
    }

    /**
     * Closes the engine and keeps the source, so start() opens it again.
     */
    public void stop() {
        playWhenPrepared = false;
        if (mediaPlayer != null) {
            releaseEngine();
            setStatus(STATUS_IDLE, null);
        }
    }

    /**
     * Closes the engine and forgets the source.
     */
    public void release() {
        stop();
        dataSource = null;
    }

    /**
     * Before the source is prepared, the seek is made once it is.
     */
    public void seekTo(int position) {
        if (liveVideo) {
            return;
        }
        if (mediaPlayer != null && status >= STATUS_PREPARED) {
            mediaPlayer.seekTo(position);
        } else {
            pendingSeek = position;
        }
    }

    public void setSpeed(float speed) {
        IjkSettings.getInstance().mSpeed = speed;
        if (status == STATUS_PLAYING) {
            mediaPlayer.setSpeed(speed);
        }
    }

    public boolean isPlaying() {
        return status == STATUS_PLAYING;
    }

    /**
     * Playback position in milliseconds, 0 without a prepared source.
     */
    public int getCurrentPlayProgress() {
        if (mediaPlayer == null || status < STATUS_PREPARED) {
            return 0;
        }
        return (int) mediaPlayer.getCurrentPosition();
    }

    /**
     * Duration in milliseconds, 0 while unknown and for live streams.
     */
    public int getDuration() {
        if (mediaPlayer == null || status < STATUS_PREPARED || liveVideo) {
            return 0;
        }
        return Math.max(0, (int) mediaPlayer.getDuration());
    }

    public int getVideoWidth() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
    }

    private void releaseEngine() {
        if (mediaPlayer != null) {
            IjkMediaPlayer old = mediaPlayer;
            mediaPlayer = null;
            buffering = false;
            old.reset();
            old.release();
        }
    }

    private void setStatus(int status, Object arg) {
        this.status = status;
        if (statusListener != null) {
            statusListener.onPlayerStatusChanged(status, arg);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
