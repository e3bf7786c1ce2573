/*
 * Plays one drama passed in the intent on a TV player, episode by episode, where each episode may
 * hold several video parts. handleIntent builds the ordered episode list. playVideoBean picks the
 * episode and part, resolves its path through CommonVideoParser and hands the URL to doActualPlay,
 * which resumes from any saved position. The inner listener moves to the next episode near the end
 * of playback, or to the next part on an error status. Holding D-pad left or right starts a
 * repeating seekRunnable that shifts a target percentage until the key is released, when
 * finishSeek seeks there and resumes.
 */
package com.galvivo.module.tv.player

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.galvivo.base.BaseFragmentActivity
import com.galvivo.bird.R
import com.galvivo.db.service.VideoRecordService
import com.galvivo.module.player.player.AbsOnControllerListener
import com.galvivo.net.data.DramaBean
import com.galvivo.net.data.DramaVideosBean
import com.galvivo.player.HiveVideoPlayer
import com.galvivo.utils.CommonVideoParser
import com.galvivo.utils.debug.DLog
import com.galvivo.utils.utils.ViewUtils

import java.util.TreeMap

import tv.danmaku.ijk.views.IjkSettings

/**
 * Playback state is two indexes, episodeIndex into episodeList and videoIndex into the current
 * episode's playList; mVideoPath holds the path last sent to the parser and is used to skip
 * replaying it.
 */
class TVPlaybackActivityN : BaseFragmentActivity() {
    /**
     * 选中的电视剧/电影
     */
    private lateinit var dramaBean: DramaBean
    /**
     * key:电视剧剧集键值(第1集...)
     * value:剧集视频列表
     */
    private var movieTree: TreeMap<String, List<DramaVideosBean>>? = null
    /**
     * 电视剧剧集键值List
     */
    private var episodeList: List<Map.Entry<String, List<DramaVideosBean>>>? = null
    /**
     * 当前选中的剧集视频键值索引
     */
    private var episodeIndex = 0
    /**
     * 剧集视频列表(电视剧同一集可能由多个视频组成)
     */
    private var playList: List<DramaVideosBean>? = null
    /**
     * 当前播放的剧集视频下标(一集视频可能多个组成,这个下标界定在一集中的视频)
     */
    private var videoIndex = 0
    /**
     * 当前播放的视频地址
     */
    private var mVideoPath: String? = null
    /**
     * One instance serves as both the controller listener and the player status listener, so its
     * callbacks share this activity's fields.
     */
    private val controllerListenerImpl: OnControllerListenerImpl = OnControllerListenerImpl()
    /**
     * 当前播放的位置
     */
    private var currentPosition = 0f

    private var controllerView: PlayerControllerLayoutForTv? = null

    /**
     * Forces the media-codec flag on the shared IjkSettings instance, makes the window fullscreen
     * with a black content background and, on Lollipop and later, lays content out under
     * transparent status and navigation bars.
     */
    override fun initSystemBar(context: Context?) {
        IjkSettings.getInstance().mUsingMediaCodec = true
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        findViewById<View>(Window.ID_ANDROID_CONTENT).setBackgroundColor(Color.BLACK)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS // 清除透明状态栏
                        or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION // 清除透明导航栏
            )
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS // 设置系统栏可绘制
            )
            window.statusBarColor = Color.TRANSPARENT // 设置状态栏颜色透明
            window.navigationBarColor = Color.TRANSPARENT // 设置导航栏为透明
        }
    }

    override fun getLayoutId(): Int = R.layout.k4

    override fun doOnCreate(savedInstanceState: Bundle?) {
        handleIntent()
        controllerView = PlayerControllerLayoutForTv(this)
        controllerView?.run {
            setTitle(dramaBean.name)
            setDescription(dramaBean.brief)
        }
        findViewById<HiveVideoPlayer>(R.id.x7).run {
            setCustomController(controllerView)
            setupController(4)
            setOnControllerListener(controllerListenerImpl)
            setOnPlayerStatusListener(controllerListenerImpl)
            setVideoName(dramaBean.name)
        }
        // With all three flags false this plays the episode chosen by handleIntent, starting at
        // part videoIndex, which is still 0.
        playVideoBean(false, false, false)
        // Only the content root stays focusable, so D-pad presses do not move focus among child
        // views and are handled by the key methods below.
        ViewUtils.traverseViews(rootView) { view -> view.isFocusable = false }
        rootView.isFocusable = true
    }

    /**
     * 处理传递过来的电影
     */
    private fun handleIntent() {
        // Requires a DramaBean under "Movie"; a missing extra or one of another type makes this
        // cast throw.
        dramaBean = intent?.getSerializableExtra("Movie") as DramaBean
        dramaBean.parseVideoTree()
        // Only the first group from parseVideoTree is used; its TreeMap keeps episode keys in
        // string sort order, and that becomes the episode order.
        movieTree = dramaBean.videoTree.firstEntry()?.value
        episodeList = movieTree?.entries?.toList()
        val episode = intent?.getStringExtra("Movie_Video")
        // When the "Movie_Video" key is not found, indexOfFirst gives -1, which playVideoBean
        // clamps to 0, so playback starts at the first episode.
        episodeIndex = episodeList?.indexOfFirst { it.key == episode } ?: 0
    }

    private fun getCurrentVideoBean(): DramaVideosBean? {
        return playList?.firstOrNull { it.source == mVideoPath }
    }

    /**
     * 播放剧集
     *
     * @param nextEpisode 下一集
     * @param prevEpisode 上一集
     * @param nextVideo 分集下一个视频
     */
    private fun playVideoBean(nextEpisode: Boolean, prevEpisode: Boolean, nextVideo: Boolean) {
        // Episode moves happen before the bounds checks; an index past the last episode makes the
        // method return without playing, and episodeIndex keeps that value.
        if (nextEpisode) {
            episodeIndex++
        }
        if (prevEpisode) {
            episodeIndex--
        }
        if (episodeIndex < 0) {
            episodeIndex = 0
        }
        val episodes = episodeList ?: return
        if (episodes.size <= episodeIndex) return
        playList = episodes[episodeIndex].value
        playList?.run {
            if (nextVideo) {
                videoIndex++
            }
            // Once videoIndex passes the last part, it wraps to 0 and nothing plays on this call;
            // with 2 parts and videoIndex 1, an error callback makes it 2, then resets it to 0 and
            // returns.
            if (this.size <= videoIndex) {
                videoIndex = 0
                return
            }
            // 同一集的不播放
            if (TextUtils.equals(mVideoPath, this[videoIndex].path)) return

            mVideoPath = this[videoIndex].path
            // Playback starts only from onSuccess, after the parser returns a playable URL.
            CommonVideoParser.newInstance().parse(true, mVideoPath,
                object : CommonVideoParser.OnParserListener() {
                    override fun onSuccess(url: String) {
                        doActualPlay(url)
                    }
                }
            )
        }
    }

    private fun doActualPlay(url: String) {
        // Runs 300 ms later; the saved position is looked up by drama id and the current part's
        // path, and a positive value resumes there instead of starting from zero.
        findViewById<HiveVideoPlayer>(R.id.x7).postDelayed({
            if (playList?.get(videoIndex) != null) {
                val position = VideoRecordService.getPlayPosition(dramaBean.id, playList?.get(videoIndex)?.path)
                if (position > 0) {
                    // 有播放记录,从记录的位置继续播放
                    findViewById<HiveVideoPlayer>(R.id.x7).run {
                        setVideoPath(url)
                        seekTo(position)
                        play()
                    }
                } else {
                    findViewById<HiveVideoPlayer>(R.id.x7).play(url)
                }
            }
        }, 300)
    }

    /**
     * 控制器事件监听
     */
    inner class OnControllerListenerImpl : AbsOnControllerListener() {

        override fun onTitleReturnViewClick(v: View?): Boolean {
            finish()
            return true
        }

        /**
         * currentPosition is kept as duration times percent for onPause to save; above 0.99, such
         * as 0.995 of a 600000 ms video, counts as finished and moves to the first part of the
         * next episode.
         */
        override fun onCompletion(percent: Float) {
            super.onCompletion(percent)
            currentPosition = getDuration() * percent
            if (percent > 0.99) {
                videoIndex = 0
                playVideoBean(true, false, false)
            }
        }

        /**
         * Status -1 skips to the next part within the same episode and does not change the
         * episode.
         */
        override fun onPlayerStatusChanged(status: Int, any: Any?) {
            super.onPlayerStatusChanged(status, any)
            // 如果是出错,那么停止播放该视频,跳到下一个视频
            if (status == -1) {
                playVideoBean(false, false, true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending seek tick so seekRunnable stops reposting itself once the activity
        // ends.
        rootView.removeCallbacks(seekRunnable)
        isSeeking = false
        controllerView?.destroy()
        findViewById<HiveVideoPlayer>(R.id.x7)?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Stores the current path, the last position recorded by onCompletion and the duration
        // through VideoRecordService.
        VideoRecordService.saveDrama(dramaBean, mVideoPath, currentPosition, getDuration().toFloat())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back first hides a visible controller and consumes the key; only a press with
                // the controller hidden finishes the activity.
                if (controllerView?.isControllerVisible == true) {
                    controllerView?.setControllerVisibility(false)
                    return true
                }
                finish()
            }
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                // The first center press only reveals the controller; once it is shown, each press
                // toggles play and pause, and setPlayStatus gets true when the player was paused.
                if (controllerView != null && !controllerView!!.isControllerVisible) {
                    controllerView!!.setControllerVisibility(true)
                    return true
                }
                controllerView?.setControllerVisibility(true)
                val playing = findViewById<HiveVideoPlayer>(R.id.x7)?.player?.isPlaying() ?: false
                if (playing) {
                    findViewById<HiveVideoPlayer>(R.id.x7)?.pause()
                    controllerView?.setPlayStatus(true)
                } else {
                    findViewById<HiveVideoPlayer>(R.id.x7)?.play()
                    controllerView?.setPlayStatus(false)
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                controllerView?.setControllerVisibility(true)
                // Key repeats arrive here while the key is held; the isSeeking guard keeps them
                // from restarting the seek, so the target advances only on seekRunnable's own 500
                // ms ticks.
                if (!isSeeking) {
                    startSeekVideoBy(0.02f, 0)
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                controllerView?.setControllerVisibility(true)
                if (!isSeeking) {
                    startSeekVideoBy(-0.02f, 0)
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Releasing either arrow commits the target reached so far.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                finishSeek()
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                finishSeek()
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * 是否正在快进/退
     */
    private var isSeeking: Boolean = false
    /**
     * 快进/退百分比
     */
    private var seekPercentBy: Float = 0f
    private var targetSeekToPercent: Float = 0f
    /**
     * Target position in milliseconds, computed by seekRunnable and applied by finishSeek.
     */
    private var targetSeekTo:Int = 0

    /**
     * 快进退出
     */
    private fun finishSeek() {
        controllerView?.setSeekEnable(true)
        // Seeks to the last computed target, then cancels further ticks and resumes playback,
        // after re-enabling seeking on the controller.
        findViewById<HiveVideoPlayer>(R.id.x7).seekTo(targetSeekTo)
        rootView.removeCallbacks(seekRunnable)
        findViewById<HiveVideoPlayer>(R.id.x7)?.play()
        isSeeking = false
    }

    /**
     * 快进开始
     * @param percentBy 快进退的百分比
     */
    private fun startSeekVideoBy(percentBy: Float, delay: Long) {
        this.seekPercentBy = percentBy
        controllerView?.setSeekEnable(false)
        // The target starts from the current playback fraction, and the player stays paused while
        // the target moves.
        targetSeekToPercent = getCurrentPercent()
        isSeeking = true
        findViewById<HiveVideoPlayer>(R.id.x7).pause()
        // With delay 0, the first 2 percent step is applied on the next main-thread pass.
        postSeek(delay)
    }

    /**
     * 获取当前进度百分百
     */
    private fun getCurrentPercent(): Float {
        val percent: Float = findViewById<HiveVideoPlayer>(R.id.x7).player.currentPosition
            .toFloat() / getDuration().toFloat()
        // Clamps the ratio of position to duration into 0..1; for example, 90000 of 60000 ms gives
        // 1.0.
        return if (percent > 1.0f) 1.0f else if (percent <= 0.0f) 0.0f else percent
    }

    private fun getDuration(): Int {
        return findViewById<HiveVideoPlayer>(R.id.x7).playerAdapter.mediaPlayer.getDuration().toInt()
    }

    /**
     * 获取View
     */
    private val rootView: View
        get() = findViewById<View>(Window.ID_ANDROID_CONTENT)

    /**
     * 在某段时间后执行
     * @param mileSecond 延迟时间(毫秒)
     */
    private fun postSeek(mileSecond: Long) {
        // Removing first keeps at most one pending tick, so repeated calls never stack runnables.
        rootView.removeCallbacks(seekRunnable)
        rootView.postDelayed(seekRunnable, mileSecond)
    }

    /**
     * 快进退的线程操作
     */
    private val seekRunnable: Runnable = Runnable {
        val duration: Int = getDuration()
        // Each tick moves the target by seekPercentBy and clamps it to 0..1; from 0.50 with +0.02
        // over a 600000 ms video it becomes 0.52, and targetSeekTo becomes 312000.
        targetSeekToPercent += seekPercentBy
        targetSeekToPercent =
            if (targetSeekToPercent < 0.0f) 0.0f else if (targetSeekToPercent > 1.0f) 1.0f else targetSeekToPercent
        targetSeekTo = (duration * (targetSeekToPercent)).toInt()
        controllerView?.setSeekPercent(targetSeekToPercent)
        // Reposts itself every 500 ms until finishSeek or onDestroy removes it.
        postSeek(500)
        DLog.d("targetSeekToPercent=$targetSeekToPercent")
    }
}
