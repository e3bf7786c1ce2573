/*
 * Shows the detail screen for one drama on a TV: it gets the drama from the launching intent, or
 * fetches it by id, then builds an overview row with cover, blurred background and one action per
 * episode group. A second row of related dramas is added later, once a category query answers.
 * Clicking an action opens TVPlaybackActivityN with the drama and a group key, and clicking a
 * related card opens another details screen. On resume, focus moves back to the action whose
 * label2 matches the episode recorded as last played for this drama id.
 */
package com.galvivo.module.tv.detial

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.leanback.app.DetailsSupportFragment
import androidx.leanback.app.DetailsSupportFragmentBackgroundController
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
import androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.galvivo.bird.R
import com.galvivo.db.service.VideoRecordService
import com.galvivo.module.tv.TVCardPresenter
import com.galvivo.module.tv.main.TVMainActivity
import com.galvivo.module.tv.player.TVPlaybackActivityN
import com.galvivo.net.BaseResult
import com.galvivo.net.OnHttpListener
import com.galvivo.net.RxTransformer
import com.galvivo.net.api.BirdApiService
import com.galvivo.net.data.DramaBean
import com.galvivo.net.data.DramaVideosBean
import com.galvivo.net.data.RespDrama
import com.galvivo.utils.BirdFormatUtils
import com.galvivo.utils.BlurTransformation

import com.galvivo.utils.utils.ViewUtils
import com.galvivo.views.DialogLoading

import java.util.TreeMap

/**
 * 此fragment用于显示电视剧详情介绍
 */
class TVVideoDetailsFragment : DetailsSupportFragment() {

    /**
     * Created in onCreate and used by initializeBackground, which runs later from initAll.
     */
    private lateinit var mDetailsBackground: DetailsSupportFragmentBackgroundController
    /**
     * Maps row classes to presenters; DetailsOverviewRow is registered in
     * setupDetailsOverviewRowPresenter, and ListRow only when the related-dramas request answers.
     */
    private lateinit var mPresenterSelector: ClassPresenterSelector
    internal var mAdapter: ArrayObjectAdapter? = null

    private var mSelectedMovie: DramaBean? = null
    /**
     * Inner map of the first entry of the bean's videoTree; each key becomes an action label1 and
     * is the value sent as Movie_Video.
     */
    private var movieTree: TreeMap<String, List<DramaVideosBean>>? = null
    /**
     * Entry view of movieTree; its size decides between one play action and one action per group.
     */
    private var movieEntries: Set<Map.Entry<String, List<DramaVideosBean>>>? = null

    private var actionAdapter: ArrayObjectAdapter? = null
    private var actionPresenterSelector = DetailActionPresenterSelector()
    /**
     * Read from the Movie_Id extra; -1 when absent, and findByDramaId in updateUi uses it even
     * when the bean came straight from the intent.
     */
    private var mMovieId: Int = -1

    /**
     * Set only in setupDetailsOverviewRow; reading it before initAll has built the row throws.
     */
    internal lateinit var rowAction: DetailsOverviewRow

    /**
     * Rounds dp times density, e.g. 220 dp at density 2.0 gives 440 px and 320 dp gives 640 px.
     */
    private fun convertDpToPixel(context: Context, dp: Int): Int {
        val density = context.applicationContext.resources.displayMetrics.density
        return Math.round(dp.toFloat() * density)
    }

    /**
     * The overview row is built before its presenter is registered and before adapter is assigned,
     * and the related row arrives asynchronously after all of them; with no bean at all, the main
     * activity is started instead.
     */
    private fun initAll(){

        if (mSelectedMovie != null) {
            mPresenterSelector = ClassPresenterSelector()
            mAdapter = ArrayObjectAdapter(mPresenterSelector)
            setupDetailsOverviewRow()
            setupDetailsOverviewRowPresenter()
            adapter = mAdapter
            initializeBackground(mSelectedMovie)
            onItemViewClickedListener = ItemViewClickedListener()
            //设置下面推荐的列表项
            setupRelatedMovieListRow()
            updateUi()
        } else {
            startActivity(
                Intent(activity!!, TVMainActivity::class.java)
            )
        }

    }

    private fun initializeBackground(data: DramaBean?) {
        // Parallax is enabled before the image request so the cover bitmap set in the callback
        // scrolls with the rows.
        mDetailsBackground.enableParallax()
        Glide.with(activity!!)
                .asBitmap()
                .error(R.drawable.default_background)
                .load(data?.coverImage?.path)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(context, 6, 2)))
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(bitmap: Bitmap,
                                                 glideAnimation: Transition<in Bitmap>?) {
                        // Every row is refreshed after the blurred bitmap lands, and also on
                        // failure, so the list is redrawn whether or not a cover exists.
                        mDetailsBackground.coverBitmap = bitmap
                        mAdapter?.notifyArrayItemRangeChanged(0, mAdapter?.size() ?: 0)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        mAdapter?.notifyArrayItemRangeChanged(0, mAdapter?.size() ?: 0)
                    }
                })
        mAdapter?.notifyArrayItemRangeChanged(0, mAdapter?.size() ?: 0)
    }

    /**
     * Asks for the first page of 20 dramas, filtered by typeId1 only when a category other than -1
     * is given; the callback runs only from onSuccess, so on failure it is never called.
     */
    private fun requestMovie(cateId: Int, jsonCallback: (RespDrama?) -> Unit) {
        //请求电影列表
        val params = mutableMapOf<String, Any>()
        params["page"] = "1"
        params["pagesize"] = "20"
        if (cateId != -1) {
            params["typeId1"] = cateId.toString()
        }
        params["brief"] = "false"
        BirdApiService.getInstance()
                .getDramaList(params, BirdFormatUtils.buildCacheHeaders())
                .compose(RxTransformer.defaultTransformer())
                .subscribe(object : OnHttpListener<RespDrama>() {
                    override fun onSuccess(md: RespDrama?) {
                        jsonCallback.invoke(md)
                    }
                })
    }

    private fun setupDetailsOverviewRow() {
        Log.d(TAG, "doInBackground: " + mSelectedMovie?.toString())
        // The row starts with the default drawable so it has an image before Glide delivers the
        // cropped cover sized to 220 by 320 dp.
        rowAction = DetailsOverviewRow(mSelectedMovie)
        rowAction.imageDrawable =
                ContextCompat.getDrawable(activity!!, R.drawable.default_background)
        mAdapter?.notifyArrayItemRangeChanged(0, mAdapter?.size() ?: 0)

        val width = convertDpToPixel(activity!!, DETAIL_THUMB_WIDTH)
        val height = convertDpToPixel(activity!!, DETAIL_THUMB_HEIGHT)
        Glide.with(activity!!)
                .load(mSelectedMovie?.coverImage?.path)
                .centerCrop()
                .error(R.drawable.default_background)
                .into(object : SimpleTarget<Drawable>(width, height) {
                    override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                        rowAction.imageDrawable = drawable
                        mAdapter?.notifyArrayItemRangeChanged(0, mAdapter?.size() ?: 0)
                    }
                })

        actionAdapter = ArrayObjectAdapter()
        mSelectedMovie?.parseVideoTree()
        movieTree = mSelectedMovie?.videoTree?.firstEntry()?.value
        movieEntries = movieTree?.entries

        // One group gives a single play action with id ACTION_MOVIE_ITEM and the first video's
        // episode as label2. Otherwise actions get ids 0, 1, 2 in tree order, e.g. groups "A" and
        // "B" whose first episodes are 1 and 3 give (0, "A", "1") and (1, "B", "3"). A null tree
        // adds no action at all.
        if (movieEntries != null && movieEntries?.size == 1) {
            actionAdapter?.add(Action(ACTION_MOVIE_ITEM,
                    resources.getString(R.string.action_play),
                    mSelectedMovie?.videos?.firstOrNull()?.episode?.toString() ?: ""
            ))
        } else {
            var index = 0L
            movieEntries?.forEach {
                actionAdapter?.add(Action(index, it.key, it.value[0].episode.toString()))
                index++
            }
        }

        rowAction.actionsAdapter = actionAdapter
        // The selector is set on the adapter just assigned, so it styles these actions only.
        rowAction.actionsAdapter.presenterSelector = actionPresenterSelector
        rowAction.isImageScaleUpAllowed = true
        mAdapter?.add(rowAction)
    }


    private fun setupDetailsOverviewRowPresenter() {
        // Set detail background and style.
        val detailsPresenter = FullWidthDetailsOverviewRowPresenter(TVDetailsDescriptionPresenter())
        detailsPresenter.setBackgroundColor(
                ContextCompat.getColor(activity!!, R.color.detail_background))
        detailsPresenter.setActionsBackgroundColor(
                ContextCompat.getColor(activity!!, R.color.detail_background))

        // Hook up transition element.
        val sharedElementHelper = FullWidthDetailsOverviewSharedElementHelper()
        // The enter transition is bound to the shared element named hero in this activity.
        sharedElementHelper.setSharedElementEnterTransition(activity, "hero")
        detailsPresenter.setListener(sharedElementHelper)
        detailsPresenter.isParticipatingEntranceTransition = true
        // The bean's video tree is set to null before the bean goes into the intent; movieTree is
        // a separate field and is read after this call.
        detailsPresenter.onActionClickedListener = OnActionClickedListener { action ->
            mSelectedMovie?.setVideoTree(null)
            // The single play action sends the first group key; indexed actions send their own
            // label1; any other id only shows a toast.
            if (action.id == ACTION_MOVIE_ITEM) {
                val intent = Intent(activity!!, TVPlaybackActivityN::class.java)
                intent.putExtra("Movie_Video", movieTree?.entries?.firstOrNull()?.key)//第一个视频下标
                intent.putExtra("Movie", mSelectedMovie)
                startActivity(intent)
            } else if (action.id >= 0) {
                val intent = Intent(activity!!, TVPlaybackActivityN::class.java)
                intent.putExtra("Movie_Video", action.label1)
                intent.putExtra("Movie", mSelectedMovie)
                startActivity(intent)
            } else {
                Toast.makeText(activity!!, action.toString(), Toast.LENGTH_SHORT).show()
            }
        }
        mPresenterSelector.addClassPresenter(DetailsOverviewRow::class.java, detailsPresenter)
    }

    /**
     * No row is added when the response or its list is null; ListRowPresenter is registered after
     * the row is added, on each successful callback.
     */
    private fun setupRelatedMovieListRow() {
        if (mSelectedMovie != null) {
            requestMovie(mSelectedMovie?.cateType1 ?: -1) { jsonData ->
                val listRowAdapter = ArrayObjectAdapter(TVCardPresenter())
                jsonData?.data?.list?.let {
                    for (i in 0 until it.size) {
                        listRowAdapter.add(it[i] as DramaBean)
                    }
                    // Header id 0 with a fixed title; the cards use TVCardPresenter, and each list
                    // item is cast to DramaBean.
                    val header = HeaderItem(0, "影片推荐")
                    mAdapter?.add(ListRow(header, listRowAdapter))
                    mPresenterSelector.addClassPresenter(
                            ListRow::class.java,
                            ListRowPresenter()
                    )
                }
            }
        }
    }

    private fun updateUi() {
        //更新UI
        mAdapter?.notifyArrayItemRangeChanged(0, mAdapter?.size() ?: 0)
        // This brings back the episode last played for this drama by matching an action's label2
        // against the record's episode as a string. It runs again from onResume, after returning
        // from playback.
        VideoRecordService.findByDramaId(mMovieId)?.let { record ->
            view?.postDelayed({
                /**
                 * Runs 100 ms after posting; if the fragment's view is gone by then, view is null
                 * and nothing is scrolled or focused.
                 */
                val gridView = view?.findViewById<HorizontalGridView>(R.id.details_overview_actions)
                /**
                 * label2 holds a group's first episode, so a record of episode 5 matches only an
                 * action whose label2 is "5"; with no match action is null.
                 */
                val action = actionAdapter?.unmodifiableList<Any>()?.find {
                    (it as Action).label2 == record.episode.toString()
                } as Action?
                gridView?.scrollToPosition(actionAdapter?.indexOf(action) ?: 0)
                /**
                 * The second post runs after the scroll, and focus goes to the view whose tag is
                 * the matched action.
                 */
                gridView?.post {
                    ViewUtils.traverseViews(view) {
                        if (it.tag != null && it.tag == action) {
                            if ((it.tag as Action).label2 == record.episode.toString()) {
                                it.requestFocus()
                            } else {
                                it.clearFocus()
                            }
                        }
                    }
                }
            }, 100)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate DetailsFragment")
        super.onCreate(savedInstanceState)
        mDetailsBackground = DetailsSupportFragmentBackgroundController(this)
        // A bean in the Movie extra skips the network fetch even when Movie_Id is also given.
        mSelectedMovie = activity!!.intent.getSerializableExtra("Movie") as? DramaBean
        mMovieId = activity!!.intent.getIntExtra("Movie_Id", -1)
        val dialogLoading = DialogLoading(activity!!)
        dialogLoading.show()
        // The detail request is made only with no bean and a positive id; otherwise initAll runs
        // at once and, with no bean, moves to the main activity.
        if (mSelectedMovie == null && mMovieId > 0) {
            //先请求电影对象
            BirdApiService.getInstance().getDramaDetail("$mMovieId", BirdFormatUtils.buildCacheHeaders())
                    .compose(RxTransformer.defaultTransformer())
                    .subscribe(object : OnHttpListener<BaseResult<DramaBean>>() {
                        override fun onFailure(e: Throwable?): Boolean {
                            dialogLoading.dismiss()
                            // On error initAll still runs when the fragment is attached, which
                            // with no bean starts the main activity; isAdded keeps a late answer
                            // from building rows on a detached fragment.
                            if (isAdded && mSelectedMovie == null) initAll()
                            return super.onFailure(e)
                        }

                        override fun onSuccess(data: BaseResult<DramaBean>) {
                            // Only code 200 fills the bean; initAll then builds the screen or
                            // sends the user to the main screen. The loading
                            // dialog is closed on every success and on error.
                            if (data.code == 200) {
                                mSelectedMovie = data.data
                            }
                            if (isAdded) initAll()
                            dialogLoading.dismiss()
                        }
                    })
        } else {
            dialogLoading.dismiss()
            initAll()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        // On the first resume, if the detail request is still pending, actionAdapter is null and
        // no action is found.
        updateUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?,
                                   rowViewHolder: RowPresenter.ViewHolder, row: Row) {
            // Only DramaBean cards react; TVDetailsActivity.start opens a new details screen for
            // that card.
            if (item is DramaBean) {
                TVDetailsActivity.start(requireActivity(), item)
            }
        }
    }

    companion object {
        private const val TAG = "VideoDetailsFragment"
        /**
         * Negative so it cannot collide with indexed action ids, which start at 0.
         */
        private const val ACTION_MOVIE_ITEM = -1L

        private val DETAIL_THUMB_WIDTH = 220
        private val DETAIL_THUMB_HEIGHT = 320
    }
}
