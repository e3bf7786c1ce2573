/*
 * Runs a paged list of full-screen short-video cards and moves one shared HiveVideoPlayer to
 * whichever card the list snaps to. A PagerSnapHelper picks the target page, and
 * setTargetVideoView saves progress for the card being left, binds the player to the new card and
 * asks for more data near the end of the list. Items come from a JSON request that Gson parses
 * into card data. The page size is measured after layout and kept in companion fields. Playback is
 * paused and resumed as the tab is hidden or shown and as the lifecycle changes.
 */
package com.galvivo.module.shortvideo

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.galvivo.TabHelper
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.base.BaseListFragment
import com.galvivo.bird.R
import com.galvivo.card.SnapFullVideoCardImpl
import com.galvivo.db.service.VideoFollowService
import com.galvivo.db.service.VideoRecordService
import com.galvivo.event.TabEvent
import com.galvivo.module.ITabFragment
import com.galvivo.net.data.DramaBean
import com.galvivo.net.data.RespDrama
import com.galvivo.player.HiveVideoPlayer
import com.galvivo.user.event.UserEvent
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.system.SystemProperty
import com.galvivo.utils.utils.GsonWrapper
import com.galvivo.views.StatefulLayout
import java.util.ArrayList
import java.util.HashMap
import tv.danmaku.ijk.views.IjkSettings

open class FragmentPagePlayer : BaseListFragment(), ITabFragment {

    /**
     * Starts as true, so onResume does not resume playback until onShow has run at least once.
     */
    private var isIndexHidden = true
    /**
     * The card the list last snapped to; clicks on the controller's viewMask are forwarded to it.
     */
    private var mCurrentView: SnapFullVideoCardImpl? = null
    private lateinit var mShortPlayerController: ShortPlayerController
    private var mGson: Gson? = null

    override fun onTabEvent(event: TabEvent?) {
    }

    override fun onUserEvent(event: UserEvent?) {
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun isStartRequest(): Boolean {
        return false
    }

    /**
     * The card the player was bound to before the current snap; comparing it with mCurrentView
     * keeps the save-and-rebind step from repeating for the same card.
     */
    private var oldTargetView: SnapFullVideoCardImpl? = null

    companion object {

        /**
         * These are companion fields shared by every instance, including FragmentPlayer. They stay
         * 0 until the post in doInitialize stores the measured size.
         */
        private var pageWidth: Int = 0
        private var pageHeight: Int = 0

        fun getPageWidth(): Int {
            return pageWidth
        }

        fun getPageHeight(): Int {
            return pageHeight
        }

        fun setPageWidth(pageWidth: Int) {
            this.pageWidth = pageWidth
        }

        fun setPageHeight(pageHeight: Int) {
            this.pageHeight = pageHeight
        }

    }


    /**
     * Saves watch progress for the drama being left, before the player is rebound; does nothing
     * until the player exists. The first video's path is stored as the extra value.
     */
    private fun saveRecord(dramaBean: DramaBean?) {
        val player = mVideoView?.player
        if (player != null && dramaBean != null) {
            var ext: String? = null
            val videos = dramaBean.videos
            if (videos != null && videos.size > 0) {
                val bean = videos.get(0)
                if (bean != null) {
                    ext = bean.path
                }
            }
            // A followed drama has its follow entry updated with 0 for both position and duration.
            // The watch record gets the player's real position and duration, which belong to the
            // card being left because this runs before bindPlayer.
            if (VideoFollowService.getFollow(dramaBean.id) != null) {
                VideoFollowService.updateDrama(dramaBean,ext, 0f, 0f)
            }
            VideoRecordService.saveDrama(dramaBean, ext, player.currentPosition.toFloat(), player.duration.toFloat())
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.d2
    }

    override fun getRequestUrl(): String? {
        return "api/v3/drama/getShortVideo?pagesize=20&page=1&typeId=40&orderBy=vod_id";
    }

    override fun getRequestParams(): MutableMap<String, String> {
        return HashMap()
    }

    /**
     * Each entry of data.list becomes a card of view type 0. A null response, data or list gives
     * an empty list. mGson is set in doInitialize, so parsing must come after it.
     */
    override fun parseData(t: String?): MutableList<CardItemData> {
        val list = ArrayList<CardItemData>()
        val drama = mGson!!.fromJson<RespDrama>(t, RespDrama::class.java)
        if (null != drama && null != drama.data && null != drama.data.list) {
            for (i in 0 until drama.data.list.size) {
                list.add(CardItemData(0, drama.data.list.get(i)))
            }
        }
        return list
    }

    override fun isLoadMoreEnable(): Boolean {
        return true
    }

    override fun getCardFactory(): ICardItemFactory<CardItemData, AbsCardItemView> {
        // viewType is ignored, so every card is a SnapFullVideoCardImpl, which setTargetVideoView
        // relies on when it casts children.
        return ICardItemFactory { context, viewType ->
            SnapFullVideoCardImpl(context)
        }
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        // After a refresh, no snap has picked a target yet, so the player is bound to position 0
        // after 600 ms. If that row is not laid out by then, findViewByPosition returns null and
        // nothing is bound.
        if (mListHelper.isRefresh) {
            view?.findViewById<RecyclerView>(R.id.g4)?.postDelayed({
                setTargetVideoView(view?.findViewById<RecyclerView>(R.id.g4)?.layoutManager, 0)
            }, 600)
        }
    }

    override fun doInitialize() {
        mGson = GsonWrapper.getGson()
        val helper = object : PagerSnapHelper() {
            override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
                return super.findSnapView(layoutManager)
            }

            // The base helper's target position is passed on unchanged, and it is also used to
            // switch the player before the scroll settles.
            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
                val pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                setTargetVideoView(layoutManager, pos)
                return pos
            }
        }
        mViewHolder.recyclerView.setNestedScrollingEnabled(false)
        helper.attachToRecyclerView(mViewHolder.recyclerView)
        IjkSettings.getInstance().mPacketBuffering = 1
        mVideoView = object : HiveVideoPlayer(context) {
            override fun isGestureEnabled(): Boolean {
                return false
            }

        }
        mVideoView?.player?.setPlayMode(1)

        mShortPlayerController = ShortPlayerController(context)
        mVideoView?.setCustomController(mShortPlayerController)
        mVideoView?.setupController(4)
        mShortPlayerController.viewMask.setOnClickListener {
            if (mCurrentView != null) {
                mCurrentView!!.videoAreaClick()
            }
        }
        // The post runs after layout, so the measured sizes are valid. The stored height excludes
        // the padding that fitSystemBar set. The first request starts here because isStartRequest
        // is false, so the size is stored before any data arrives.
        getView()?.post {
            pageWidth = view!!.findViewById<StatefulLayout>(R.id.j3).measuredWidth
            pageHeight = view!!.findViewById<StatefulLayout>(R.id.j3).measuredHeight - view!!.paddingBottom - view!!.paddingTop
            mListHelper.requestData(1, true)
        }
    }

    /**
     * Returns with nothing changed when pos has no laid-out view or that view is not a video card.
     * Otherwise every attached card preloads its cover and every card except the target shows its
     * thumbnail.
     */
    private fun setTargetVideoView(layoutManager: RecyclerView.LayoutManager?, pos: Int) {
        val view = layoutManager?.findViewByPosition(pos) ?: return
        if (view is SnapFullVideoCardImpl) {
            mCurrentView = view
        } else {
            return
        }
        if (layoutManager != null) {
            for (i in 0 until layoutManager.childCount) {
                val card = layoutManager.getChildAt(i) as SnapFullVideoCardImpl
                card.preloadCover()
                if (card != view) {
                    card.showThumb()
                }
            }

        }

        // Order matters here: saveRecord reads the player's position before bindPlayer moves the
        // player to the new card.
        if (oldTargetView != mCurrentView) {
            saveRecord(oldTargetView?.mDramaBean)
            mCurrentView?.bindPlayer(mVideoView!!)
        }
        oldTargetView = mCurrentView
        /*加载下一页*/
        if (isLoadMoreEnable()) {
            val index = mListHelper.getData().indexOf(mCurrentView?.mCardItemData)
            // Equality triggers loading once, exactly when eight items remain from the current
            // index. With 20 items, index 12 gives 20 - 12 = 8 and loads the next page. An index
            // of -1 (not found) gives 21 and does nothing.
            if (mListHelper.getData().size - index == 8) {
                mListHelper.onLoadMore()
            }
        }
    }

    override fun onRequestFailed(code: Int, e: Throwable) {
        // Any failure shows the error state; the code and the exception are not inspected.
        mViewHolder.statefulLayout.showError()
    }

    /**
     * Pads the top by the status bar height and the bottom by the tab height. It is open so a
     * subclass can drop the padding.
     */
    open fun fitSystemBar() {
        view?.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getAppContext()), 0, TabHelper.getTabHeightFor(activity))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fitSystemBar()
    }

    /**
     * Null until doInitialize creates it, so every lifecycle call reaches it through ?.
     */
    protected var mVideoView: HiveVideoPlayer? = null

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        mVideoView?.pause()
    }

    /**
     * Marks the tab hidden so a later onResume leaves the video paused.
     */
    override fun onHidden() {
        mVideoView?.pause()
        isIndexHidden = true

    }

    override fun onShow() {
        mVideoView?.resume()
        isIndexHidden = false
    }

    override fun onDestroy() {
        super.onDestroy()
        mVideoView?.stop()
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes only when the tab is showing, so returning to the app does not play a
        // hidden tab.
        if (!isIndexHidden)
            mVideoView?.resume()
    }
}
