/*
 * Draws a pager tab title that claims half the measured width and shows its tag's name. While
 * scrolling, the title colour is mixed between two fixed colours. updateDownloadedCount adds a
 * count after the name.
 */
package com.galvivo.module.download.aria

import android.content.Context
import android.widget.TextView
import com.galvivo.bird.R
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.fragment.PagerTitleView

class DownloadTitleView(context: Context) :
        PagerTitleView(context) {
    override fun getLayoutId(): Int {
        return R.layout.download_title_view
    }

    override fun initView() {

    }

    override fun getMeasureWidthPercent(): Float {
        return 0.5f
    }

    override fun onSetPagerTag(pagerTag: PagerTag) {
        findViewById<TextView>(R.id.tv_title).text = pagerTag.name
    }

    override fun onScrolling(offsetPercent: Float) {
        super.onScrolling(offsetPercent)
        // The weight passed is 1 - offsetPercent, so an offset of 0 passes 1 and an offset of 1
        // passes 0.
        findViewById<TextView>(R.id.tv_title).setTextColor(mixColors(0x666666, 0xff7500, 1 - offsetPercent))
    }

    override fun onPageSelected(isLeft: Boolean?, fromView: PagerTag?) {

    }

    fun updateDownloadedCount(downloadedItems: Int) {
        // A tag named 已下载 and a count of 3 give "已下载(3)".
        findViewById<TextView>(R.id.tv_title).text = "${pagerTag.name}($downloadedItems)"

    }
}
