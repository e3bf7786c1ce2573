/*
 * Shows a full-screen dialog listing one drama's episodes as a four-column grid of selectable
 * cards, where the user can filter by download source, flip the episode order, select all or some
 * episodes, and queue the selection for download. A background thread collects sources and builds
 * the grouped tree in mVideoTree, then posts a success message. handleMessage then hands the
 * result to the list helper, and parseData turns the tree into one card per episode. Selection
 * changes flow through onCardEvent and updateAllSelected into updateStatusInfo, which keeps the
 * download button's text and enabled state in step. Queuing first goes through BirdVipControl,
 * then adds tasks on another thread, posts progress messages and finally opens the download
 * activity.
 */
package com.galvivo.views

import android.content.Context
import android.os.Message
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galvivo.CardFactoryImpl
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.base.BaseListDialog
import com.galvivo.bird.R
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.module.FragmentTaskCenter
import com.galvivo.module.download.aria.ActivityDownloadAria
import com.galvivo.net.data.DramaBean
import com.galvivo.net.data.DramaVideosBean
import com.galvivo.utils.BirdFormatUtils
import com.galvivo.utils.BirdVipControl
import com.galvivo.utils.WorkHandler
import com.galvivo.utils.thread.UIHandlerUtils
import com.galvivo.views.popmenu.PopMenuAdapter
import com.galvivo.views.popmenu.PopMenuManager
import com.galvivo.views.popmenu.PopMenuView
import com.galvivo.views.widgets.CommonToast
import com.galvivo.views.widgets.TextDrawableView

import java.util.TreeMap

/**
 * Implements IWorkHandler so worker threads hand their results back as messages to handleMessage
 * rather than touching views themselves.
 */
class DialogDownloadEpisodeSelector(context: Context) : BaseListDialog(context, R.style.b),
    View.OnClickListener, WorkHandler.IWorkHandler {
    /**
     * Must be set before the dialog initializes, because updateSelection and queueDownloads
     * dereference it with !!.
     */
    private var mDramaBean: DramaBean? = null
    /**
     * Passed straight to BirdFormatUtils.groupByEpisode, so the grouping call decides the order,
     * and the sort label always names the other order.
     */
    private var mDesc = true
    /**
     * Created lazily in getLayoutManager and kept, so every call returns the same instance.
     */
    private var mLayoutManager: GridLayoutManager? = null

    /**
     * Both levels are TreeMaps, so parseData walks groups and episodes in sorted key order. The
     * refresh thread writes it and parseData reads it.
     */
    private var mVideoTree: TreeMap<String, TreeMap<String, List<DramaVideosBean>>>? = null// 分组，剧集列表，视频列表
    /**
     * The linked set keeps insertion order, so the all-sources entry always comes first in the pop
     * menu, and each source appears once. Access is synchronized because refresh threads add to it
     * while the menu copies it.
     */
    private var mSourceSet: MutableSet<String> = linkedSetOf("默认下载源")
    /**
     * When mCurrentSource equals this value, requestRefresh skips filtering and parseData prefers
     * an already-downloaded video.
     */
    private val ALL_SOURCE = "默认下载源"
    private var mCurrentSource = "默认下载源"
    /**
     * Created in doInitialize before requestRefresh, because the refresh thread posts to it.
     */
    private var mWorkHandler: WorkHandler? = null
    private var mTvProgressMsg: TextView? = null

    fun setDramaBean(dramaBean: DramaBean?) {
        mDramaBean = dramaBean
    }

    override fun doInitialize() {
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mWorkHandler = WorkHandler(this)
        mTvProgressMsg = findViewById(R.id.v6)
        findViewById<View>(R.id.Z2).setOnClickListener(this)
        findViewById<View>(R.id.w).setOnClickListener(this)
        findViewById<View>(R.id.F1).setOnClickListener(this)
        findViewById<View>(R.id.b1).setOnClickListener(this)
        findViewById<View>(R.id.x).setOnClickListener(this)
        findViewById<View>(R.id.V4).setOnClickListener(this)
        findViewById<View>(R.id.P6).setOnClickListener(this)
        // Starts an asynchronous load. The grid is filled later, when WHAT_REQUEST_SUCCESS
        // arrives.
        requestRefresh()
        updateSelection()
        findViewById<View>(R.id.V4).isSelected = false
        updateAllSelected()
        updateStatusInfo()
    }

    /**
     * Source collection ignores the current filter. With sources A and B and "A" selected, the
     * tree holds only A's videos, but B stays in mSourceSet, so the menu still offers it.
     */
    private fun requestRefresh() {
        findViewById<StatefulLayout>(R.id.j3).showLoading()
        Thread {
            val videos = BirdFormatUtils.getAllVideos(mDramaBean)
            for (videosBean in videos) {
                // Only sources that have a video not yet downloaded are offered in the menu.
                if (!videosBean.isHasDownload) {
                    synchronized(mSourceSet) { mSourceSet.add(videosBean.source) }
                }
            }
            val newVideos: MutableList<DramaVideosBean> = ArrayList()
            for (bean in videos) {
                if (bean.source == mCurrentSource || mCurrentSource == ALL_SOURCE) {
                    newVideos.add(bean)
                }
            }
            mVideoTree = BirdFormatUtils.groupByEpisode(newVideos, mDesc)
            // This message is the only path by which the new tree reaches the list.
            mWorkHandler!!.sendEmptyMessage(WHAT_REQUEST_SUCCESS)
        }.start()
    }

    /**
     * Rewrites the sort label and icon, the source label and the title from the current state.
     * R.id.w and R.id.F1 are null-checked before use.
     */
    private fun updateSelection() {
        if (findViewById<View?>(R.id.w) != null) {
            (findViewById<View>(R.id.w) as TextView).text = if (!mDesc) "降序" else "升序"
        }
        if (findViewById<View?>(R.id.F1) != null) {
            (findViewById<View>(R.id.F1) as ImageView).setImageResource(if (!mDesc) R.mipmap.i else R.mipmap.j)
        }
        (findViewById<View>(R.id.P6) as TextDrawableView).text = mCurrentSource
        (findViewById<View>(R.id.d7) as TextView).text = "下载《" + mDramaBean!!.name + "》"
    }

    override fun onClick(v: View?) {
        val vID = v?.id
        if (vID == R.id.w || vID == R.id.F1) {
            // 升序降序切换
            mDesc = !mDesc
            // A new order rebuilds the whole tree on a worker thread instead of reordering the
            // existing cards.
            requestRefresh()
            updateSelection()
        } else if (vID == R.id.b1 || vID == R.id.Z2) {
            dismiss()
        } else if (vID == R.id.x) {
            // The selected state of this view chooses between opening the task center and
            // collecting checked episodes.
            if (findViewById<View>(R.id.x).isSelected) {
                startTaskCenter()
            } else {
                downloadList()
            }
        } else if (vID == R.id.V4) {
            // 全选
            findViewById<View>(R.id.V4).isSelected = !findViewById<View>(R.id.V4).isSelected
            updateAllSelected()
        } else if (vID == R.id.P6) {
            // 选择源
            PopMenuManager.InstanceHolder.getInstance()
                .showPopMenu(v, 0, 8 * DP, Gravity.BOTTOM, object : PopMenuView<String>(context) {
                    override fun getMenuLayoutId(): Int {
                        return R.layout.r0
                    }
                }, object : PopMenuAdapter<String>() {
                    override fun createItemView(): View {
                        return LayoutInflater.from(this@DialogDownloadEpisodeSelector.context).inflate(R.layout.s0, null)
                    }

                    override fun bindItemView(itemView: View, data: String, position: Int) {
                        val textView = itemView.findViewById<TextView>(R.id.k6)
                        textView.text = data
                        // 底部线条
                        val line = itemView.findViewById<View>(R.id.B7)
                        // Hides the divider under the last item. If getDataList() is null the size
                        // counts as 1, so position 0 is treated as last.
                        line.visibility =
                            if (position == (getDataList()?.size
                                    ?: 1) - 1
                            ) View.GONE else View.VISIBLE
                    }

                    // Picking a source rebuilds the filtered tree and updates the source label.
                    override fun onItemClick(view: View, data: String, position: Int) {
                        mCurrentSource = data
                        requestRefresh()
                        updateSelection()
                    }
                }.apply {
                    // Copies the set under its lock, so the menu gets a snapshot that later
                    // additions from refresh threads do not change.
                    this.setDataList(synchronized(mSourceSet) { mSourceSet.toList() })
                })
        }
    }

    /**
     * Applies the select-all flag only to selectable cards, so already-downloaded cards keep their
     * state. It then redraws the whole adapter and recomputes the button state.
     */
    private fun updateAllSelected() {
        val allDatas = mListHelper.data
        for (i in allDatas.indices) {
            val data = allDatas[i] as CardItemData
            if (data.isSelectable()) {
                data.setChecked(findViewById<View>(R.id.V4).isSelected)
            }
        }
        (findViewById<View>(R.id.V4) as TextView).text =
            if (findViewById<View>(R.id.V4).isSelected) "全不选" else "全选"
        mListHelper.recyclerAdapter.notifyDataSetChanged()
        updateStatusInfo()
    }

    /**
     * 获取有没有被选中数据
     */
    private fun updateStatusInfo() {
        val allDatas = mListHelper.data
        // With zero checked cards the button is disabled and shows the prompt text. One checked
        // card enables it. Both branches clear its selected state.
        var isContainsSelect = false
        for (i in allDatas.indices) {
            if ((allDatas[i] as CardItemData).isChecked()) {
                isContainsSelect = true
                break
            }
        }
        if (!isContainsSelect) {
            (findViewById<View>(R.id.x) as Button).text = "请选择后下载"
            findViewById<View>(R.id.x).isEnabled = false
            findViewById<View>(R.id.x).isSelected = false
        } else {
            (findViewById<View>(R.id.x) as Button).text = "加入下载"
            findViewById<View>(R.id.x).isEnabled = true
            findViewById<View>(R.id.x).isSelected = false
        }
    }

    override fun onCardEvent(type: Int, data: Any?, itemView: AbsCardItemView?) {
        super.onCardEvent(type, data, itemView)
        // Only event type 1 recomputes the button state. Every event is still passed to the base
        // class first.
        if (type == 1) {
            updateStatusInfo()
        }
    }

    /**
     * Gathers the video of each checked card. An empty result shows a toast, and more than 50
     * shows another, so a selection of 51 queues nothing while 50 goes through.
     */
    private fun downloadList() {
        val entries: MutableList<DramaVideosBean> = ArrayList()
        val listItems = mListHelper.data
        var i = 0
        while (i < listItems.size) {
            val selectBox = listItems[i] as CardItemData
            if (selectBox.isChecked()) {
                entries.add(selectBox.getData() as DramaVideosBean)
            }
            i++
        }
        if (entries.isEmpty()) {
            (findViewById<View>(R.id.j3) as StatefulLayout).showContent()
            CommonToast.showToast("您还未选择下载集数！")
            return
        }
        // Runs before the 50-item check, so the button state is refreshed even when the request is
        // refused.
        updateStatusInfo()
        if (entries.size > 50) {
            CommonToast.showToast("每次同时下载不能超过50个！")
            return
        }
        (findViewById<View>(R.id.j3) as StatefulLayout).showLoading()
        toDownload(entries)
    }

    /**
     * Downloads are queued only after BirdVipControl.consume reports success. Failure only shows a
     * toast.
     */
    private fun toDownload(downloads: List<DramaVideosBean>) {
        BirdVipControl.consume(mDramaBean, object : BirdVipControl.OnConsumeListener {
            override fun onConsumeFailed(reason: String?) {
                findViewById<View>(R.id.Z2).isEnabled = false
                CommonToast.showToast("积分不足！")
            }

            override fun onConsumeSuccess() {
                findViewById<View>(R.id.Z2).isEnabled = false
                // Queuing runs off the calling thread, and progress comes back through
                // mWorkHandler.
                Thread { queueDownloads(downloads) }.start()
            }
        })
    }

    /**
     * 将任务加入下载队列中
     */
    private fun queueDownloads(downloads: List<DramaVideosBean>) {
        // Each added task posts a (queued, total) pair. Three videos produce 1/3, 2/3 and 3/3.
        for (j in downloads.indices) {
            val videosBean = downloads[j]
            AriaDownloadHandler.getInstance().addDownloadTask(
                downloads[j].path,
                mDramaBean!!.name,
                BirdFormatUtils.buildSingleEpisodeJson(mDramaBean, videosBean)
            )
            val msg = Message.obtain()
            msg.what = WHAT_UPDATE_PROGRESS
            msg.obj = Pair(j + 1, downloads.size)
            mWorkHandler!!.sendMessage(msg)
        }
        // After the last task is added, the download activity is opened on the UI thread.
        UIHandlerUtils.getInstance().runOnUiThread { openDownloadCenter() }
    }

    private fun openDownloadCenter() {
        ActivityDownloadAria.startActivity(context)
        dismiss()
    }

    private fun startTaskCenter() {
        FragmentTaskCenter.start(context)
    }

    override fun getLayoutId(): Int {
        return R.layout.j
    }

    override fun getCardFactory(): ICardItemFactory<*, *> {
        return CardFactoryImpl.getInstance()
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        if (mLayoutManager == null) {
            // Four cards per row.
            mLayoutManager = GridLayoutManager(context, 4)
        }
        return mLayoutManager!!
    }

    /**
     * Automatic requesting, refresh and load-more are all off, so the list fills only when
     * handleMessage forwards a finished tree.
     */
    override fun isStartRequest(): Boolean {
        return false
    }

    override fun isRefreshEnable(): Boolean {
        return false
    }

    override fun isLoadMoreEnable(): Boolean {
        return false
    }

    override fun getRequestUrl(): String {
        return "-"
    }

    /**
     * Ignores text and builds one card per episode from mVideoTree, choosing one representative
     * video. Under all sources, the first downloaded video wins, otherwise the first in the list.
     * Example: an episode holding [A not downloaded, B downloaded] shows B and cannot be selected
     * under all sources, but with only A shown it is selectable.
     */
    override fun parseData(text: String?): List<CardItemData> {
        val cardItemDataList: MutableList<CardItemData> = ArrayList()
        for (sequence in mVideoTree!!.keys) {
            val episodeTree = mVideoTree!![sequence]
            for (episode in episodeTree!!.keys) {
                val videosBeans: List<DramaVideosBean?>? = episodeTree[episode]
                // 补上 isDownload标记
                var firstBean: DramaVideosBean? = null
                if (mCurrentSource == ALL_SOURCE && videosBeans != null) {
                    val hasDownloadList: MutableList<DramaVideosBean> = ArrayList()
                    for (videosBean in videosBeans) {
                        if (videosBean!!.isHasDownload) {
                            hasDownloadList.add(videosBean)
                        }
                    }
                    if (!hasDownloadList.isEmpty()) {
                        firstBean = hasDownloadList[0]
                    }
                }
                if (firstBean == null && videosBeans != null) {
                    firstBean = videosBeans[0]
                }
                // extra carries the drama alongside the episode's video, so each card has both.
                val data = CardItemData(55, firstBean)
                data.extra = mDramaBean
                cardItemDataList.add(data)
                // A card can be checked only when its representative video exists and is not yet
                // downloaded.
                data.setSelectable(firstBean != null && !firstBean.isHasDownload)
            }
        }
        return cardItemDataList
    }

    override fun getPageSize(): Int {
        return 10000
    }

    /**
     * Progress messages carry a Pair of (number queued, total). The success message hands the rebuilt tree
     * to the list and re-evaluates the download button.
     */
    override fun handleMessage(msg: Message?) {
        if (msg != null && msg.what == WHAT_UPDATE_PROGRESS) {
            val pair = msg.obj as Pair<*, *>
            mTvProgressMsg!!.text = String.format("加入下载列表  %d/%d", pair.first, pair.second)
        } else if (msg != null && msg.what == WHAT_REQUEST_SUCCESS) {
            // Passes null text, which is consistent with parseData ignoring its argument. The
            // button state is then recomputed for the new cards.
            mListHelper.onRequestSuccess(null, true)
            updateStatusInfo()
        }
    }

    companion object {
        private const val WHAT_UPDATE_PROGRESS = 1000
        private const val WHAT_REQUEST_SUCCESS = 1001

        @JvmStatic
        fun start(context: Context, bean: DramaBean?) {
            val dialog = DialogDownloadEpisodeSelector(context)
            dialog.setDramaBean(bean)
            dialog.show()
        }

    }
}
