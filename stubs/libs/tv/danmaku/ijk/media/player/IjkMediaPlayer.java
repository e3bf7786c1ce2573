// Stand-in for the Ijk player's tv.danmaku.ijk.media.player.IjkMediaPlayer, written for this
// project (the real library is not available from the registry): it hands every call on to
// android.media.MediaPlayer. Of the options, only "user_agent" has a MediaPlayer counterpart (the
// User-Agent header of the data source); the buffering, decoding and reconnect options are kept
// but MediaPlayer has nothing to apply them to.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** A player that wraps android.media.MediaPlayer and forwards its calls and callbacks. */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    /** Options by category and name, as set before the data source. */
    private final Map<String, Object> mOptions = new HashMap<>();

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    public void setDataSource(String path) throws IOException {
        Object userAgent = mOptions.get(OPT_CATEGORY_FORMAT + ":user_agent");
        if (userAgent instanceof String && !((String) userAgent).isEmpty()) {
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", (String) userAgent);
            mMediaPlayer.setDataSource(path, headers);
        } else {
            mMediaPlayer.setDataSource(path);
        }
    }

    public void prepareAsync() {
        mMediaPlayer.prepareAsync();
    }

    public void start() {
        mMediaPlayer.start();
    }

    public void pause() {
        mMediaPlayer.pause();
    }

    public void seekTo(long msec) {
        mMediaPlayer.seekTo((int) msec);
    }

    public void reset() {
        mMediaPlayer.reset();
    }

    public void release() {
        mMediaPlayer.release();
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    /** 1 is normal speed. */
    public void setSpeed(float speed) {
        mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public void setDisplay(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    public void setAudioStreamType(int streamType) {
        mMediaPlayer.setAudioStreamType(streamType);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mMediaPlayer.setOnPreparedListener(mp -> listener.onPrepared(this));
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mMediaPlayer.setOnCompletionListener(mp -> listener.onCompletion(this));
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mMediaPlayer.setOnSeekCompleteListener(mp -> listener.onSeekComplete(this));
    }

    /** MediaPlayer reports no pixel aspect ratio, so square pixels (1:1) are passed on. */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> listener.onInfo(this, what, extra));
    }
}
