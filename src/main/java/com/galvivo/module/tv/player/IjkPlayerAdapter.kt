/*
 * Adapts an IjkMediaPlayer to Leanback's PlayerAdapter, so the playback glue drives it and
 * receives its events. Attaching to a host registers the player listeners and, for a surface host,
 * a surface callback. setDataSource queues a delayed reset and asynchronous prepare, and the
 * prepared listener then sets mInitialized. mInitialized, mHasDisplay and mBufferingStart together
 * decide what isPrepared and the buffering notifications report. The transport methods do nothing
 * until mInitialized is set. While progress updating is enabled, mRunnable polls the position and
 * feeds both the glue callback and progressCallback.
 */
package com.galvivo.module.tv.player

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.view.SurfaceHolder
import androidx.leanback.media.PlaybackGlueHost
import androidx.leanback.media.PlayerAdapter
import androidx.leanback.media.SurfaceHolderGlueHost
import com.galvivo.bird.R
import com.galvivo.utils.thread.UIHandlerUtils
import java.io.IOException
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class IjkPlayerAdapter(var mContext: Context?) : PlayerAdapter() {

    /**
     * 准备完成
     */
    var mInitialized: Boolean = false
    var mHasDisplay: Boolean = false
    var mBufferingStart: Boolean = false // Note:还在缓冲
    var mBufferedProgress: Long = 0
    var mSurfaceHolderGlueHost: SurfaceHolderGlueHost? = null
    var mMediaSourceUri: String? = null

    val mHandler = Handler()
    val mPlayer = IjkMediaPlayer()
    var progressCallback: ((Float) -> Unit)? = null
    var completeCallback: (() -> Unit)? = null
    var errorCallback: (() -> Unit)? = null

    /**
     * Note: Update progress
     */
    val mRunnable = object : Runnable {
        // Reports progress as a fraction of duration, e.g. 30000 of 120000 gives 0.25. The
        // duration check avoids dividing by zero or by -1 before the length is known. The runnable
        // then reposts itself, so it runs until setProgressUpdatingEnabled(false) removes it.
        override fun run() {
            // 更新进度
            if (mPlayer.duration > 0) {
                progressCallback?.invoke(mPlayer.currentPosition.toFloat() / mPlayer.duration)
            }
            callback.onCurrentPositionChanged(this@IjkPlayerAdapter)
            mHandler.postDelayed(this, this@IjkPlayerAdapter.getProgressUpdatingInterval().toLong())
        }
    }

    /**
     * Tracks whether the glue host's surface exists, so isPrepared can wait for a display before
     * reporting ready.
     */
    inner class VideoPlayerSurfaceHolderCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
            setDisplay(surfaceHolder)
        }

        override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {

        }

        override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
            setDisplay(null)
        }
    }

    /**
     * Note: Set variable mInitialized to false
     */
    fun changeToUnitialized() {
        // The guard keeps repeated resets, such as reset() followed by release() on detach, from
        // firing the callbacks twice.
        if (mInitialized) {
            mInitialized = false
            // With mInitialized now false, this reports buffering as true.
            notifyBufferingStartEnd()
            // A prepared-state change is only visible when isPrepared could have reported it.
            if (mSurfaceHolderGlueHost == null || mHasDisplay) {
                callback.onPreparedStateChanged(this)
            }
        }
    }

    /**
     * Note: Set player to prepare
     */
    private fun prepareMediaForPlaying() {
        // Playback is stopped at once, while the source swap itself runs later in the delayed
        // block.
        mPlayer.pause()
        UIHandlerUtils.getInstance().postDelayed({
            // The URI is read when the block runs, not when it is queued. A null URI leaves the
            // player reset-free and untouched.
            mMediaSourceUri?.let { uri ->
                try {
                    reset()
                    mPlayer.setDataSource(uri)
                    // Reports buffering as true, because reset() cleared mInitialized, until the
                    // prepared listener runs.
                    notifyBufferingStartEnd()
                    mPlayer.prepareAsync()
                    callback.onPlayStateChanged(this@IjkPlayerAdapter)
                } catch (e: IOException) {
                    e.printStackTrace()
                    // Clears the buffering indicator raised above, since no prepare will follow.
                    callback.onBufferingStateChanged(this@IjkPlayerAdapter, false)
                    errorCallback?.invoke()
                }
            }
        }, 100)
    }

    override fun fastForward() {
        if (!mInitialized) {
            return
        }
        pause()
        val s = ijkMediaPlayer.duration
        // The step is 2% of the duration, e.g. 2000 ms for a 100000 ms clip. The position is then
        // clamped to the end.
        val seek = (s.toDouble() / 50).toInt()
        val currentPosition = ijkMediaPlayer.currentPosition + seek
        val position = if (currentPosition > ijkMediaPlayer.duration) {
            ijkMediaPlayer.duration
        } else {
            currentPosition
        }
        // The seek-complete listener calls start(), so playback resumes after the pause above.
        mPlayer.seekTo(position)
    }

    override fun getBufferedPosition(): Long {
        return mBufferedProgress
    }

    override fun getCurrentPosition(): Long {
        // Returns -1 until the prepared listener has set mInitialized. getDuration does the same.
        return if (mInitialized) {
            mPlayer.currentPosition
        } else {
            -1
        }
    }

    override fun getDuration(): Long {
        return if (mInitialized) {
            mPlayer.duration
        } else {
            -1
        }
    }

    val ijkMediaPlayer: IjkMediaPlayer
        get() = mPlayer

    override fun getSupportedActions(): Long {
        return (super.getSupportedActions() or 0x40L or 0x100L
                or 0x10L or 0x80L or 0x20L or
                0x200L or 0x400L)
    }

    override fun isPlaying(): Boolean {
        return mInitialized && mPlayer.isPlaying
    }

    override fun isPrepared(): Boolean {
        // With no surface host, preparation alone is enough. With one, the surface must also
        // exist.
        return mInitialized && (mSurfaceHolderGlueHost == null || mHasDisplay)
    }

    /**
     * Note: 提醒行为
     */
    fun notifyBufferingStartEnd() {
        // Reports buffering while the player says it is buffering, and also at any time before the
        // media is prepared.
        callback.onBufferingStateChanged(this, mBufferingStart || !mInitialized)
    }

    override fun onAttachedToHost(host: PlaybackGlueHost?) {
        if (host is SurfaceHolderGlueHost) {
            mSurfaceHolderGlueHost = host
            // The surface callback routes surface creation and destruction into setDisplay.
            mSurfaceHolderGlueHost!!.setSurfaceHolderCallback(VideoPlayerSurfaceHolderCallback())
        }
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mPlayer.setOnPreparedListener(mOnPreparedListener)
        mPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener)
        mPlayer.setOnErrorListener(mOnErrorListener)
        mPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener)
        mPlayer.setOnCompletionListener(mOnCompletionListener)
        mPlayer.setOnInfoListener(mOnInfoListener)
        mPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener)
    }

    /**
     * reset() already clears mInitialized, so the changeToUnitialized call inside release() sends
     * no further callbacks.
     */
    override fun onDetachedFromHost() {
        if (mSurfaceHolderGlueHost != null) {
            mSurfaceHolderGlueHost!!.setSurfaceHolderCallback(null)
            mSurfaceHolderGlueHost = null
        }
        reset()
        release()
    }

    /**
     * Returning false leaves error and info events unhandled for the player.
     */
    protected fun onError(what: Int, extra: Int) = false
    protected fun onInfo(what: Int, extra: Int) = false
    protected fun onSeekComplete() {}

    override fun pause() {
        // isPlaying already requires mInitialized, so this is a no-op before preparation.
        if (isPlaying) {
            mPlayer.pause()
            callback.onPlayStateChanged(this)
        }
    }

    override fun play() {
        if (mInitialized && !mPlayer.isPlaying) {
            mPlayer.start()
            // 开始播放
            callback.onPlayStateChanged(this)
            // Pushes the position right away instead of waiting for the next progress tick.
            callback.onCurrentPositionChanged(this)
        }
    }

    fun release() {
        changeToUnitialized()
        mHasDisplay = false
        mPlayer.release()
    }

    fun reset() {
        changeToUnitialized()
        mPlayer.reset()
    }

    override fun rewind() {
        if (!mInitialized) {
            return
        }
        pause()
        val s = ijkMediaPlayer.duration
        val seek = (s.toDouble() / 50).toInt()
        val currentPosition = ijkMediaPlayer.currentPosition - seek
        // Same 2% step as fastForward, clamped at 0 instead of at the duration.
        val position = when (currentPosition < 0) {
            true -> 0
            else -> currentPosition
        }
        mPlayer.seekTo(position.toLong())
    }

    override fun seekTo(newPosition: Long) {
        if (!mInitialized) {
            return
        }
        mPlayer.seekTo(newPosition)
    }

    fun setDataSource(uri: String?): Boolean {
        // A repeated URI, including null twice, returns false and starts no new prepare.
        if (mMediaSourceUri == uri) {
            return false
        }
        mMediaSourceUri = uri
        prepareMediaForPlaying()
        return true
    }

    fun setDisplay(surfaceHolder: SurfaceHolder?) {
        val hadDisplay = mHasDisplay
        mHasDisplay = surfaceHolder != null
        // Only a change between having and not having a surface reaches the player. A surface swap
        // without a null in between is not passed on.
        if (hadDisplay == mHasDisplay) {
            return
        }
        mPlayer.setDisplay(surfaceHolder)
        // The prepared state changes with the display only once the media is prepared, because
        // isPrepared needs both.
        if (mInitialized) {
            callback.onPreparedStateChanged(this)
        }
    }

    fun getProgressUpdatingInterval(): Int {
        // This evaluates to 16, used as milliseconds by postDelayed.
        return 4 shl 2
    }

    override fun setProgressUpdatingEnabled(enabled: Boolean) {
        // Removing first keeps repeated enables from stacking several copies of mRunnable.
        mHandler.removeCallbacks(mRunnable)
        if (!enabled) {
            return
        }
        mHandler.postDelayed(mRunnable, getProgressUpdatingInterval().toLong())
    }

    /**
     * Note: Call UI to display play status
     */
    fun updateState() {
        callback.onPlayStateChanged(this)
    }

    override fun next() {

    }

    override fun previous() {

    }

    /**
     * OnPrepared listener.
     */
    var mOnPreparedListener: IMediaPlayer.OnPreparedListener = IMediaPlayer.OnPreparedListener {
        // Buffering is reported false here, unless an info event has set mBufferingStart.
        mInitialized = true
        notifyBufferingStartEnd()
        // This mirrors isPrepared, so the glue is not told "prepared" before a required surface
        // exists. setDisplay sends the call later.
        if (mSurfaceHolderGlueHost == null || mHasDisplay) {
            callback.onPreparedStateChanged(this@IjkPlayerAdapter)
        }
        updateState()
    }

    /**
     * OnCompletionListener listener.
     */
    val mOnCompletionListener = IMediaPlayer.OnCompletionListener {
        callback.onPlayStateChanged(this@IjkPlayerAdapter)
        callback.onPlayCompleted(this@IjkPlayerAdapter)
        completeCallback?.invoke()
    }


    /**
     * OnBufferingUpdateListener listener.
     */
    val mOnBufferingUpdateListener = IMediaPlayer.OnBufferingUpdateListener { _, percent: Int ->
        //Buffering update.
        mBufferedProgress = (duration * percent / 100)
        // duration is -1 before preparation, so the result is then 0 or negative. Once prepared,
        // 200000 ms at 30 percent gives 60000.
        callback.onBufferedPositionChanged(this@IjkPlayerAdapter)
    }


    /**
     * OnVideoSizeChangedListener listener.
     *
     */
    val mOnVideoSizeChangedListener = IMediaPlayer.OnVideoSizeChangedListener { _, width, height, _, _ ->
        callback.onVideoSizeChanged(this@IjkPlayerAdapter, width, height)
    }

    /**
     * OnError listener.
     */
    val mOnErrorListener = IMediaPlayer.OnErrorListener { _, what, extra ->
        callback.onError(this, what, mContext!!.getString(R.string.g, what, extra))
        // The SAM lambda has no receiver of its own, so this refers to the adapter. mContext must
        // be non-null here. The listener returns the result of onError.
        onError(what, extra)
    }

    /**
     * OnSeekComplete listener.
     */
    val mOnSeekCompleteListener = IMediaPlayer.OnSeekCompleteListener {
        onSeekComplete()
        // Every completed seek restarts playback, including seeks issued while paused.
        mPlayer.start()
        callback.onPlayStateChanged(this@IjkPlayerAdapter)
    }

    /**
     * OnInfoListener listener.
     */
    val mOnInfoListener = IMediaPlayer.OnInfoListener { _, what, extra ->
        var eventHandled = false
        when (what) {
            IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                // Note: tag: 正在缓冲..
                mBufferingStart = true
                notifyBufferingStartEnd() // Note: 由false-> true
                eventHandled = true
            }

            IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                // Note: tag: 结束缓冲..
                mBufferingStart = false
                notifyBufferingStartEnd() // Note: 由true-> false
                eventHandled = true
            }
        }

        // Buffering start and end events are consumed here. Any other event goes to onInfo, which
        // returns false.
        eventHandled != false || onInfo(what, extra)
    }
}
