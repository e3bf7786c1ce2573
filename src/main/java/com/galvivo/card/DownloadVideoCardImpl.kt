/*
 * Shows one DramaVideosBean's source and old title in a card and forwards taps on its download
 * button. bindData stores the bean in video, and the click handler reads that same field, so a tap
 * before any binding finds a null bean and posts it as the payload.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.widget.TextView
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.bird.R
import com.galvivo.net.data.DramaVideosBean
import com.galvivo.utils.CommonVideoParser
import com.galvivo.views.widgets.CommonToast
import com.galvivo.views.widgets.TextDrawableView

/**
 * 视频卡片
 */
class DownloadVideoCardImpl(context: Context) : AbsCardItemView(context) {

    private var video: DramaVideosBean? = null

    override fun getLayoutId(): Int = R.layout.x0

    override fun initView(view: View?) {
        findViewById<TextDrawableView>(R.id.U4)?.run {
            setOnClickListener { right -> onDownloadClicked(right) }
        }
    }

    private fun onDownloadClicked(view: View?) {
        // A fixed placeholder title marks an entry that cannot be downloaded; a null video gives a
        // null title and falls through to postEvent.
        if (video?.title == "暂无播放源") {
            CommonToast.showToast("无法下载")
        } else {
            // Event code -1 hands the bound bean to the card's event listener.
            postEvent(-1, video)
        }
    }

    override fun bindData(data: CardItemData?) {
        // Null data yields a null bean, but a non-null payload of another type throws
        // ClassCastException here.
        video = data?.data as DramaVideosBean?

        findViewById<TextView>(R.id.t5)?.run {
            text = video?.source
        }

        findViewById<TextView>(R.id.u5)?.run {
            // A null titleOld falls back to a fixed label.
            text = if (video?.titleOld == null) "未知" else video?.titleOld
        }

        val fileType = CommonVideoParser.getFileTypeLabel(video?.path)
        if (fileType.length > 5) {
            fileType.substring(0, 5)
        }
    }
}
