/*
 * Shows one short-video clip in a full-page card, playing it through a player view that is passed
 * in from outside rather than owned by the card. bindData has to run before bindPlayer, because
 * the attach step that bindPlayer posts reads the lateinit mDramaBean to get the video path.
 * bindPlayer pauses the player, registers this card as its status listener and, on a later
 * message, moves the player view into container y7 and prepares it. From then on, status codes
 * drive the loading spinner, the cover image I1, the icon t1 and the playing flag that taps
 * toggle.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.bird.R
import com.galvivo.extension.removeFromParent
import com.galvivo.extension.setVisibleOrInvisible
import com.galvivo.module.shortvideo.FragmentPagePlayer
import com.galvivo.net.data.DramaBean
import com.galvivo.player.HiveVideoPlayer
import com.galvivo.player.PlayerAdapter
import com.galvivo.utils.BirdImageLoader
import com.galvivo.utils.debug.DLog
import com.galvivo.views.widgets.loading.DYLoadingView

/**
 * 短视频片段
 */
class SnapFullVideoCardImpl(context: Context?) : AbsCardItemView(context), PlayerAdapter.OnPlayerStatusListener {

    private var videoPlayer: HiveVideoPlayer? = null
    /**
     * Tracked locally rather than read from the player; attachPlayerView and the status updates
     * set it, and videoAreaClick flips it.
     */
    private var playing = true
    var mCardItemData: CardItemData? = null
    /**
     * Calling preloadCover or attaching the player before bindData throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDramaBean: DramaBean

    override fun getLayoutId(): Int {
        return R.layout.M3
    }

    fun bindPlayer(player: HiveVideoPlayer) {
        this.videoPlayer = player
        this.videoPlayer?.pause()
        this.videoPlayer?.setOnPlayerStatusListener(this)

        findViewById<FrameLayout>(R.id.y7)?.run {
            setOnClickListener { videoAreaClick() }
        }

        findViewById<FrameLayout>(R.id.y7)?.run {
            // Posting defers the move until after the current layout pass on the container.
            post { attachPlayerView(player) }
        }
    }

    // Moves the shared player view into this card's container and starts preparing it
    private fun attachPlayerView(player: HiveVideoPlayer) {
        findViewById<DYLoadingView>(R.id.D3)?.start()
        playing = true
        // An Android View can have only one parent, and addView throws IllegalStateException if
        // the player is still inside another card.
        player.removeFromParent()
        findViewById<FrameLayout>(R.id.y7)?.addView(
            player,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        findViewById<ImageView>(R.id.I1)?.run {
            setVisibleOrInvisible(true)
        }
        // Posted on the player so that preparing starts after it has been added to this container.
        player.post { player.preparePlayer() }
    }

    override fun initView(view: View?) {
        (findViewById<FrameLayout>(R.id.i2)!!.layoutParams as RelativeLayout.LayoutParams).run {
            // Sizes container i2 to the page dimensions reported by FragmentPagePlayer.
            width = FragmentPagePlayer.getPageWidth()
            height = FragmentPagePlayer.getPageHeight()
            findViewById<FrameLayout>(R.id.i2)!!.layoutParams = this
        }
    }

    fun videoAreaClick() {
        // If playing is true, a tap pauses and sets it to false; the next tap resumes and sets it
        // back to true.
        if (playing) videoPlayer?.pause() else videoPlayer?.resume()
        playing = !playing
    }

    fun preloadCover() {
        BirdImageLoader.preloadImage(context, mDramaBean.coverImage.thumbnailPath)
    }

    fun showThumb() {
        findViewById<ImageView>(R.id.I1)?.run {
            setVisibleOrInvisible(true)
        }
    }

    override fun bindData(data: CardItemData?) {
        this.mCardItemData = data
        mDramaBean = data!!.data as DramaBean

        BirdImageLoader.loadImageWithPlaceholder(
            findViewById<ImageView>(R.id.I1),
            mDramaBean.coverImage.thumbnailPath,
            R.color.g
        )
    }

    private fun HiveVideoPlayer.preparePlayer() {
        // A null or empty videos list passes a null path.
        var coverImage = mDramaBean.videos?.getOrNull(0)?.path
        setVideoPath(coverImage)

        DLog.d("******************************************")
        DLog.e("播放链接:  ", mDramaBean.videos?.getOrNull(0)?.path)
        DLog.d("******************************************")

        // Applies the player's current status at once instead of waiting for the next callback.
        this@SnapFullVideoCardImpl.videoPlayer?.player?.let { updatePlayStatus(it.currentStatus) }
    }

    private fun updatePlayStatus(status: Int) {
        when (status) {
            // Status 2 starts playback and hides the cover 500 ms later.
            2 -> {
                findViewById<DYLoadingView>(R.id.D3).stop()
                videoPlayer?.startPlay()
                playing = true
                postDelayed({
                    findViewById<ImageView>(R.id.I1)?.run {
                        setVisibleOrInvisible(false)
                    }
                }, 500L)
            }

            3, 5 -> {
                playing = true
                findViewById<DYLoadingView>(R.id.D3).stop()
                findViewById<ImageView>(R.id.I1)?.run {
                    setVisibleOrInvisible(false)
                }
            }

            4 -> {
                playing = false
                findViewById<DYLoadingView>(R.id.D3).stop()
                findViewById<ImageView>(R.id.I1)?.run {
                    setVisibleOrInvisible(false)
                }
            }
        }

        // t1 is visible only for status 4; every other code, including ones with no branch above,
        // hides it.
        findViewById<ImageView>(R.id.t1)?.run {
            setVisibleOrInvisible(status == 4)
        }
    }

    override fun onPlayerStatusChanged(i: Int, data: Any?) {
        updatePlayStatus(i)

        // Status 5 also restarts playback after the UI update.
        if (i == 5) {
            videoPlayer?.startPlay()
        }
    }
}
