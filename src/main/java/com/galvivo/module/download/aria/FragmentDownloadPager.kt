/*
 * Shows a paged list of download entities from AriaDownloadHandler: unfinished ones when the pager
 * tag's value is 0, completed ones for any other value. requestRefresh and requestMore query the
 * handler on a new thread and send the result to mWorkHandler; handleMessage stores it in
 * mDownloadFileInfos before calling mListHelper.onRequestSuccess, and parseData builds cards from
 * that stored list. Task-change callbacks update single rows and refresh the list when a task
 * completes. On the unfinished tab, a guide offers to resume tasks when none is downloading.
 */
package com.galvivo.module.download.aria

import android.os.Message
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.task.DownloadTask
import com.galvivo.CardFactoryImpl
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.adapter.core.ICardItemView
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.event.CreateDownloadTaskEvent
import com.galvivo.net.data.DramaBean
import com.galvivo.utils.DeviceCompatHelper
import com.galvivo.utils.WorkHandler
import com.galvivo.utils.system.SystemProperty
import com.galvivo.utils.utils.GsonHelper
import com.galvivo.views.SampleDialog
import com.galvivo.views.fragment.PagerListFragment
import com.galvivo.views.widgets.CommonToast
import com.galvivo.views.widgets.guide.GuideBuilder
import com.galvivo.views.widgets.guide.GuideManager
import com.galvivo.views.widgets.guide.IGuideView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FragmentDownloadPager : PagerListFragment(),
    AriaDownloadHandler.OnTaskChangedListener, WorkHandler.IWorkHandler {
    /**
     * Holds the latest page fetched by requestRefresh or requestMore; it is replaced, not
     * appended, on each message, and it is the only source parseData reads.
     */
    var mDownloadFileInfos: MutableList<DownloadEntity>? = null
    /**
     * Copied from mPagerTag.obj in initFragment: 0 selects unfinished tasks, any other value
     * selects completed tasks.
     */
    private var mDownloadType = 0
    override fun isStartRequest(): Boolean = false
    override fun getRequestUrl(): String = ""
    override fun isLoadMoreEnable(): Boolean = true
    override fun isRefreshEnable(): Boolean = false
    override fun getCardFactory(): ICardItemFactory<*, *>? = CardFactoryImpl.getInstance()

    override fun getLayoutManager(): RecyclerView.LayoutManager =
        GridLayoutManager(context, DeviceCompatHelper.getInstance().simpleType)

    /**
     * Kept so that cards built later by parseData get the same selectable state that onEditMode
     * last set.
     */
    private var mEditModel = false

    /**
     * The last page asked for; handleMessage resets it to 1 on refresh, and parseData steps it
     * back when a page yields no cards.
     */
    private var pageIndex = 1
    override fun getPageSize(): Int = Page_Size

    private val mWorkHandler: WorkHandler

    /**
     * Stops a second resume guide from opening while one is shown; it is set after show() and
     * cleared in the guide's onDismiss.
     */
    internal var mGuideShowing = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            // A refresh restarts paging at page 1 and tells the list helper that this is a first
            // page, not an appended one.
            What_Refresh -> {
                pageIndex = 1
                @Suppress("UNCHECKED_CAST")
                mDownloadFileInfos = msg.obj as MutableList<DownloadEntity>?
                mListHelper.onRequestSuccess(null, true)
                // This cast throws ClassCastException unless the parent fragment is a
                // FragmentDownloadHost.
                if (this.mPagerTag?.obj == 1) {
                    val fragment = this.parentFragment as FragmentDownloadHost
                    fragment.updateDownloadedCount()
                }
            }
            What_LoadMore -> {
                @Suppress("UNCHECKED_CAST")
                mDownloadFileInfos = msg.obj as MutableList<DownloadEntity>?
                mListHelper.onRequestSuccess(null, false)
            }
        }
    }

    override fun initFragment() {
        EventBus.getDefault().register(this)
        (mViewHolder.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Throws if the pager tag or its obj is null or is not an Int, so the tag must be set
        // before this runs.
        this.mDownloadType = mPagerTag?.obj as Int
        // Registered here and removed in onDestroy, together with the EventBus registration above.
        AriaDownloadHandler.getInstance().addOnTaskChangedListener(this)
    }

    override fun onCardEvent(eventType: Int, eventData: Any?, cardItemView: AbsCardItemView?) {
        super.onCardEvent(eventType, eventData, cardItemView)
        if (eventType == DELETE_SINGLE_ITEM) {
            val entity = eventData as DownloadEntity?
            var deleteName: String? = null
            // The card title comes from the name in the DramaBean JSON stored in entity.str,
            // falling back to the file name when str is empty or parses to null.
            if (!TextUtils.isEmpty(entity?.str)) {
                val bean =
                    GsonHelper.getInstance().fromJson(entity?.str, DramaBean::class.java) as DramaBean?
                deleteName = bean?.name
            }
            // Throws if the fragment is no longer attached to an activity.
            val deleteDialog = SampleDialog(activity!!)
            deleteDialog.setTitleText("删除提示")
            deleteDialog.setContentText("确认删除“${deleteName ?: entity?.fileName}”?")
            deleteDialog.setOnDialogListener {
                if (it) {
                    entity?.let {
                        // The toast and refresh wait 1000 ms after deleteTask, so the refreshed
                        // list is read after the delete has been sent.
                        AriaDownloadHandler.getInstance().deleteTask(entity.id)
                        view?.postDelayed({
                            CommonToast.showToast("删除成功!")
                            requestRefresh()
                        }, 1000)
                    }
                }
                // Runs on both answers, so the dialog closes whether or not the user confirmed.
                deleteDialog.dismiss()
            }
            deleteDialog.show()

        }
    }

    /**
     * A null mode counts as false; every current card is updated and the whole adapter is redrawn.
     */
    fun onEditMode(mode: Boolean?) {
        this.mEditModel = mode ?: false
        if (data == null) return
        for (i in 0 until data.size) {
            data[i].setSelectable(mode ?: false)
        }
        notifyDataSetChanged()
    }

    @Subscribe
    fun onCreateDownloadTaskEvent(event: CreateDownloadTaskEvent) = requestRefresh()

    /**
     * Each load more asks for the next page number; parseData undoes the step when that page is
     * empty, so the same page is asked for again next time.
     */
    override fun onLoadMore() {
        super.onLoadMore()
        pageIndex++
        requestMore(pageIndex)
    }

    override fun onResume() {
        super.onResume()
        requestRefresh()
    }

    private fun checkIfNecessaryToStartDownloading() {
        view?.post {
            // The guide appears only on the unfinished tab, only when getDownloadingTasks returns
            // null, and only when the current page has entries and no guide is already showing.
            val task = AriaDownloadHandler.getInstance().getDownloadingTasks()
            if (mDownloadType == 0 && task == null) {
                //未完成
                val sizeUnload = mDownloadFileInfos?.size ?: 0
                if (sizeUnload > 0 && !mGuideShowing) {
                    val builder = GuideBuilder()
                        .setButtonText("继续下载")
                        .setTipsText("还有未完成任务，是否继续下载？")
                        .setDirection(0).setHorizontalAlign(6).setVerticalAlign(-1)
                        .setShowOnceKey("download_tips")
                        .setMargins(0, 0, 0, 40 * DP + SystemProperty.getNavigationBarHeight(context))
                        .setCallbackListener(object : IGuideView.ICallbackListener {
                            // Resumes every task and closes the guide; returning true tells the
                            // guide the click was handled.
                            override fun onActionClick(manager: GuideManager?): Boolean {
                                AriaDownloadHandler.getInstance().resumeAllTasks()
                                manager?.dismiss()
                                return true
                            }

                            override fun onDismiss() {
                                mGuideShowing = false
                            }

                        })

                    builder.build(activity!!).show()
                    mGuideShowing = true
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        AriaDownloadHandler.getInstance().removeOnTaskChangedListener(this)
    }

    /**
     * Each change redraws only the row whose URL matches the task; a completed task also triggers
     * a full refresh so that it leaves the unfinished list.
     */
    override fun onTaskChanged(status: AriaDownloadHandler.AriaTaskStatus?, task: DownloadTask?) {
        task?.entity?.run {
            val position = findPositionByUrl(url)
            if (position >= 0) {
                mListHelper.recyclerAdapter.notifyItemChanged(position)
            }
        }
        if (status == AriaDownloadHandler.AriaTaskStatus.onTaskComplete) {
            requestRefresh()
        }
    }

    /**
     * Returns the index of the first card whose entity URL equals url, or -1. As a side effect, it
     * swaps in a fresh entity from the handler so that the redrawn row shows current progress; a
     * card holding anything other than a DownloadEntity makes the cast throw.
     */
    fun findPositionByUrl(url: String?): Int {
        for (i in 0 until mListHelper.data.size) {
            val data = mListHelper.data[i]
            if ((data.data as DownloadEntity).url == url) {
                val entity = AriaDownloadHandler.getInstance().getDownloadEntity(url)
                entity?.let { fileInfo ->
                    (mListHelper.data[i] as CardItemData).data = fileInfo
                }
                return i
            }
        }
        return -1
    }

    /**
     * Always fetches page 1. The guide check is posted to the view from the same background
     * thread, after the refresh message has been sent.
     */
    fun requestRefresh() {
        Thread(Runnable {
            val list = if (mDownloadType == 0) {
                AriaDownloadHandler.getInstance().getUnfinishedTasks(1, Page_Size)
            } else {
                AriaDownloadHandler.getInstance().getCompletedTasks(1, Page_Size)
            }
            mWorkHandler.sendMessage(mWorkHandler.obtainMessage(What_Refresh, list))

            this.checkIfNecessaryToStartDownloading()
        }).start()
    }

    /**
     * Same query as requestRefresh but for the given page; its message replaces mDownloadFileInfos
     * with only that page.
     */
    private fun requestMore(pageIndex: Int) {
        Thread(Runnable {
            val list = if (mDownloadType == 0) {
                AriaDownloadHandler.getInstance().getUnfinishedTasks(pageIndex, Page_Size)
            } else {
                AriaDownloadHandler.getInstance().getCompletedTasks(pageIndex, Page_Size)

            }
            mWorkHandler.sendMessage(mWorkHandler.obtainMessage(What_LoadMore, list))
        }).start()

    }

    /**
     * Ignores its string argument. An entity whose str parses to a DramaBean becomes a type 53
     * card; if the parse gives null, it becomes a type 54 card holding a null bean.
     */
    override fun parseData(data: String?): MutableList<CardItemData>? {
        val cardDataList = mutableListOf<CardItemData>()
        mDownloadFileInfos?.forEach {
            val bean = GsonHelper.getInstance().fromJson(it.str, DramaBean::class.java) as DramaBean?
            if (bean == null) {
                CardItemData(54, it, bean).also { cardData ->
                    cardData.setSelectable(mEditModel)
                    cardDataList.add(cardData)
                }
                return@forEach
            }
            CardItemData(53, it, bean).also { cardData ->
                cardData.setSelectable(mEditModel)
                cardDataList.add(cardData)
            }
        }
        // For example, if page 3 is empty, pageIndex goes from 3 to 2 and the next load more asks
        // for page 3 again. A value that would drop to -1 is kept at 0.
        if (cardDataList.isEmpty()) {
            pageIndex--
            if (pageIndex == -1) {
                pageIndex = 0
            }
        }
        return cardDataList
    }

    companion object {
        /**
         * The event type onCardEvent reacts to by asking whether to delete the card's entity.
         */
        const val DELETE_SINGLE_ITEM = 1
    }

    init {
        // The handler calls back into handleMessage of this fragment, which receives the
        // What_Refresh and What_LoadMore messages.
        mWorkHandler = WorkHandler(this)
    }

    /**
     * Used as the page size for both the handler queries and the list helper.
     */
    val Page_Size = 20

    val What_Refresh = 1000

    val What_LoadMore = 1001
}
