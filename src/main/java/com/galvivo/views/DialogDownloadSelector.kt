/*
 * Shows a full-screen dialog that lists the episode sources of one drama video as cards and
 * reports the tapped source to a listener. The list inside never goes to the network: it uses
 * local request mode, with refresh, load-more and auto-request all turned off. Its parseData
 * builds the card items directly from the drama and selected video held by the dialog.
 * showSelector is the only way in, and it must set the drama and video before requestData, because
 * that call pushes a response into the list, which then reads both fields.
 */
package com.galvivo.views

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.CardFactoryImpl
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.adapter.core.ICardItemView
import com.galvivo.base.BaseListHelper
import com.galvivo.base.BaseListLayout
import com.galvivo.bird.R
import com.galvivo.net.data.DramaBean
import com.galvivo.net.data.DramaVideosBean
import com.galvivo.utils.BirdFormatUtils
import com.galvivo.views.widgets.MaxHeightLayout

class DialogDownloadSelector(context: Context) : Dialog(context, R.style.b) {

    private val rootView: View
    private val mListLayout: BaseListLayout
    /**
     * lateinit, so reading it in parseData before setDrama has run throws
     * UninitializedPropertyAccessException; that is why setDrama comes first in showSelector.
     */
    private lateinit var mDramaBean: DramaBean
    private var itemClickListener: OnItemClickListener? = null
    private var selectedVideo: DramaVideosBean? = null

    init {
        // 使用子类来捕获外部类的变量
        mListLayout = object : BaseListLayout(context) {
            override fun getRequestUrl(): String? {
                return null // 不需要网络请求
            }

            override fun isLoadMoreEnable(): Boolean {
                return false // 不需要上拉加载更多
            }

            override fun getCardFactory(): ICardItemFactory<*, out ICardItemView<*>> {
                return CardFactoryImpl.getInstance()
            }

            override fun doInitialize() {}

            override fun getRequestType(): BaseListHelper.RequestType {
                return BaseListHelper.RequestType.REQUEST_LOCAL // 使用本地请求，不需要网络
            }

            override fun getLayoutManager(): RecyclerView.LayoutManager {
                return LinearLayoutManager(context)
            }

            override fun isRefreshEnable(): Boolean {
                return false // 不需要下拉刷新
            }

            override fun isStartRequest(): Boolean {
                return false // 不需要自动请求
            }

            // The data argument is ignored, so the null passed by requestData does no harm. A null
            // source list gives null rather than an empty list, and each source becomes a card of
            // view type 56.
            override fun parseData(data: String?): List<CardItemData>? {
                // 返回本地剧集源数据
                val sources = BirdFormatUtils.getEpisodeSources(mDramaBean, selectedVideo)
                return sources?.map { CardItemData(56, it) }
            }
            
            // Every card event, not only a click, reaches the listener after the base handling.
            // The payload is cast to DramaVideosBean?, so a payload of any other type throws
            // ClassCastException.
            override fun onCardEvent(event: Int, data: Any?, view: AbsCardItemView?) {
                super.onCardEvent(event, data, view)
                // 卡片点击事件，传递选中的视频对象给回调
                itemClickListener?.onItemClick(this@DialogDownloadSelector, data as DramaVideosBean?)
            }

        }

        rootView = LayoutInflater.from(this.context).inflate(R.layout.l0, null)
        setContentView(rootView)
        
        // If the layout has no view with this id, the list is never attached and the dialog shows
        // no sources.
        rootView.findViewById<MaxHeightLayout>(R.id.Y2)?.addView(mListLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // A tap on the root area outside the list closes the dialog.
        rootView.setOnClickListener {
            dismiss()
        }
    }

    private fun setDrama(drama: DramaBean): DialogDownloadSelector {
        this.mDramaBean = drama
        return this
    }
    
    private fun setSelectedVideo(selectedVideo: DramaVideosBean?): DialogDownloadSelector {
        this.selectedVideo = selectedVideo
        // With a null video or null episode, the text shows the word null in place of the number.
        rootView.findViewById<TextView>(R.id.d7)?.text = "下载第${this.selectedVideo?.episode}集"
        return this
    }
    
    private fun setItemClickListener(listener: OnItemClickListener?): DialogDownloadSelector {
        this.itemClickListener = listener
        return this
    }
    /**
     * Reports a successful response with null data to the list helper; parseData reads the dialog
     * fields instead of that data. If the helper is null, nothing happens and the list stays
     * empty.
     */
    private fun requestData(): DialogDownloadSelector {
        mListLayout.mListHelper?.onRequestSuccess(null, true)
        return this
    }
    
    interface OnItemClickListener {
        fun onItemClick(dialog: DialogDownloadSelector, selectedVideo: DramaVideosBean?)
    }
    
    companion object {

        @JvmStatic
        fun showSelector(
            context: Context, 
            dramaBean: DramaBean,
            dramaVideosBean: DramaVideosBean,
            listener: OnItemClickListener
        ) {
            // The order matters: drama and video must be set before requestData, because parseData
            // reads both of them.
            DialogDownloadSelector(context)
                .setDrama(dramaBean)
                .setSelectedVideo(dramaVideosBean)
                .requestData()
                .setItemClickListener(listener)
                .show()
        }
    }
}
