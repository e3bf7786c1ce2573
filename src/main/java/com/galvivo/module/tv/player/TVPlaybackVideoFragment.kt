/*
 * Plays the episodes of a drama on a TV playback screen through an Ijk-based player adapter and a
 * leanback transport glue. onCreate reads the drama from the launching intent, takes the first
 * entry of its video tree as a map of groups to video lists, and picks the starting group by
 * matching the intent's path against the group keys. Two indexes are shared by every playback
 * path: videoBeanIndex selects the group and currentIndex selects the video inside it. The player
 * callbacks and the glue's next and previous all route through playVideoBean. onPause saves the
 * loaded path and position through VideoRecordService.
 */
package com.galvivo.module.tv.player

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.leanback.app.VideoSupportFragment
import androidx.leanback.app.VideoSupportFragmentGlueHost
import androidx.leanback.media.PlaybackGlue
import androidx.leanback.media.PlaybackTransportControlGlue
import androidx.leanback.media.PlayerAdapter
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.PlaybackControlsRow
import com.galvivo.db.service.VideoRecordService
import com.galvivo.net.data.DramaBean
import com.galvivo.net.data.DramaVideosBean
import com.galvivo.utils.thread.UIHandlerUtils
import java.util.TreeMap

class TVPlaybackVideoFragment : VideoSupportFragment() {

    private lateinit var mTransportControlGlue: PlaybackTransportControlGlueEx<IjkPlayerAdapter>

    /**
     * Group key to video list, taken from the first entry of the drama's video tree; null if that
     * tree is empty.
     */
    private var movieTree: TreeMap<String, MutableList<DramaVideosBean>>? = null
    private var playList: List<DramaVideosBean>? = null
    /**
     * Entries of movieTree in the TreeMap's sorted key order, so index i is the i-th group by key.
     */
    private var episodeList: MutableList<MutableMap.MutableEntry<String, MutableList<DramaVideosBean>>>? =
        null
    /**
     * Index into episodeList; currentIndex indexes the chosen group's list and goes back to 0 when
     * it runs past the end.
     */
    private var videoBeanIndex = 0
    private var currentIndex = 0
    /**
     * Path currently handed to the adapter; playVideoBean compares against it to avoid reloading
     * the same source.
     */
    private var mVideoPath: String? = null

    /**
     * Playback position derived from the progress fraction, e.g. a duration of 600000 at fraction
     * 0.5 gives 300000f.
     */
    private var currentPosition = 0f
    private lateinit var dramaBean: DramaBean
    private var playerAdapter: IjkPlayerAdapter? = null

    /**
     * isNext moves to the next group, isPre to the previous one, and isIncrease moves to the next
     * video within the group; with all false it reloads the current selection.
     */
    private fun playVideoBean(isNext: Boolean, isPre: Boolean, isIncrease: Boolean) {
        if (isNext) {
            // At the last group nothing happens, e.g. with 3 groups and index 2, 3 >= 3 returns.
            if (videoBeanIndex + 1 >= (episodeList?.size ?: 0)) {
                return
            }
            videoBeanIndex++
        }
        if (isPre) {
            videoBeanIndex--
        }
        // Clamps both a previous from the first group and the -1 that indexOfFirst gives when no
        // key matches.
        if (videoBeanIndex < 0) {
            videoBeanIndex = 0
        }
        // A null or empty episodeList ends here with nothing played.
        if ((episodeList?.size ?: 0) <= videoBeanIndex) {
            return
        }
        playList = episodeList?.get(videoBeanIndex)?.value
        playList?.let {
            if (isIncrease) {
                currentIndex++
            }
            if (it.size > currentIndex) {
                val video = it[currentIndex]
                if (TextUtils.equals(mVideoPath, video.path)) {
                    // Same path already loaded, so the source is not reset.
                    return
                }
                mVideoPath = video.path
                playerAdapter?.setDataSource(mVideoPath)
                playerAdapter?.updateState()
            } else {
                // Past the end of the group, the index wraps to 0, but nothing is played in this
                // call.
                currentIndex = 0
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //参数传递
        val movieList = activity?.intent?.getSerializableExtra("Movie") as DramaBean
        dramaBean = movieList
        dramaBean.parseVideoTree()

        movieTree = dramaBean.videoTree.firstEntry()?.value
        episodeList = movieTree?.entries?.toMutableList()

        //获取dramaBean的播放路径
        val videoPath = activity?.intent?.getStringExtra("Movie_Video")
        episodeList?.run {
            // Yields -1 when no key equals the intent path; playVideoBean then clamps it to group
            // 0.
            videoBeanIndex = indexOfFirst { entry -> entry.key == videoPath }
        }

        //创建新的connect
        val playerGlue = VideoSupportFragmentGlueHost(this)

        //创建新的adapter
        playerAdapter = IjkPlayerAdapter(activity)
        playerAdapter?.setRepeatAction(PlaybackControlsRow.RepeatAction.NONE)

        // The glue gets the same adapter instance, which its adapter field later casts back to
        // IjkPlayerAdapter.
        mTransportControlGlue = PlaybackTransportControlGlueEx(context!!, playerAdapter!!)
        mTransportControlGlue.host = playerGlue
        mTransportControlGlue.title = dramaBean.name
        mTransportControlGlue.subtitle = dramaBean.brief
        mTransportControlGlue.playWhenPrepared()
        mTransportControlGlue.addPlayerCallback(object : PlaybackGlue.PlayerCallback() {
            override fun onPreparedStateChanged(glue: PlaybackGlue?) {
                super.onPreparedStateChanged(glue)
                //跳转上次播放位置
                if (playList?.get(currentIndex) == null) {
                    return
                }
                val progress = VideoRecordService.getPlayPosition(
                    dramaBean.id,
                    playList?.get(currentIndex)?.path
                )
                // A saved position of 0 or less leaves playback at the start.
                if (progress > 0) {
                    playerAdapter?.seekTo(progress.toLong())
                }
            }
        })

        // Loads the first video of the chosen group; on a player error the next video in the same
        // group is tried.
        playVideoBean(false, false, false)

        //错误监听
        playerAdapter?.errorCallback = {
            playVideoBean(false, false, true)
        }
        playerAdapter?.progressCallback = {
            currentPosition = (playerAdapter?.duration ?: 0L) * it
            if (it > 0.99) {
                // Progress above 0.99 counts as finished: the group advances and starts again at
                // its first video.
                currentIndex = 0
                playVideoBean(true, false, false)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mTransportControlGlue.pause()
        // Saves even when no source was loaded, passing a null path and a duration of 0.
        VideoRecordService.saveDrama(
            dramaBean,
            mVideoPath,
            currentPosition,
            (playerAdapter?.duration ?: 0L).toFloat()
        )
    }

    /**
     * Manages player and UI actions related to playing media.
     */
    inner class PlaybackTransportControlGlueEx<T>(
        context: Context,
        impl: PlayerAdapter
    ) : PlaybackTransportControlGlue<PlayerAdapter>(context, impl) {

        private val adapter: IjkPlayerAdapter = impl as IjkPlayerAdapter

        private val repeatAction: PlaybackControlsRow.RepeatAction =
            PlaybackControlsRow.RepeatAction(context)

        private val pipAction: PlaybackControlsRow.PictureInPictureAction =
            PlaybackControlsRow.PictureInPictureAction(context)

        private val thumbsUpAction: PlaybackControlsRow.ThumbsUpAction =
            PlaybackControlsRow.ThumbsUpAction(context)

        private val thumbsDownAction: PlaybackControlsRow.ThumbsDownAction =
            PlaybackControlsRow.ThumbsDownAction(context)

        private val skipPreviousAction: PlaybackControlsRow.SkipPreviousAction =
            PlaybackControlsRow.SkipPreviousAction(context)

        private val skipNextAction: PlaybackControlsRow.SkipNextAction =
            PlaybackControlsRow.SkipNextAction(context)

        private val fastForwardAction: PlaybackControlsRow.FastForwardAction =
            PlaybackControlsRow.FastForwardAction(context)

        private val rewindAction: PlaybackControlsRow.RewindAction =
            PlaybackControlsRow.RewindAction(context)

        /**
         * Skips to the next episode.
         */
        override fun next() {
            // Posts the change through UIHandlerUtils' instance instead of running it inside the
            // glue callback.
            UIHandlerUtils.getInstance().post {
                playVideoBean(true, false, false)
            }
        }

        /**
         * Skips backwards to the previous episode.
         */
        override fun previous() {
            UIHandlerUtils.getInstance().post {
                playVideoBean(false, true, false)
            }

        }

        /**
         * Each rewind or fast-forward click cancels any pending run and reschedules it, so three
         * clicks 200 ms apart trigger one call 500 ms after the last click.
         */
        override fun onActionClicked(action: Action) {
            if (action === rewindAction) {
                view?.run {
                    // Debounce repeated clicks before rewinding.
                    removeCallbacks(rewindRunnable)
                    postDelayed(rewindRunnable, 500L)
                }
            } else if (action === fastForwardAction) {
                view?.run {
                    // Debounce repeated clicks before fast forwarding.
                    removeCallbacks(fastForwardRunnable)
                    postDelayed(fastForwardRunnable, 500L)
                }
            } else if (action === thumbsDownAction || action === thumbsUpAction) {
                // Thumbs actions are ignored.
            } else {
                super.onActionClicked(action)
            }
        }

        /**
         * Resulting primary row: play/pause from super, then rewind, then fast-forward.
         */
        override fun onCreatePrimaryActions(primaryActionsAdapter: ArrayObjectAdapter) {
            // super.onCreatePrimaryActions() will create the play / pause action.
            super.onCreatePrimaryActions(primaryActionsAdapter)
            primaryActionsAdapter.add(rewindAction)
            primaryActionsAdapter.add(fastForwardAction)
        }

        override fun onCreateSecondaryActions(adapter: ArrayObjectAdapter) {
            super.onCreateSecondaryActions(adapter)
        }

        /**
         * Built when the glue is constructed, before any click can post them.
         */
        private val fastForwardRunnable = Runnable { adapter.fastForward() }
        private val rewindRunnable = Runnable { adapter.rewind() }
    }
}
