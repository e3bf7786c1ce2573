/*
 * Plays a fixed list of dramas handed over through companion fields rather than fetched from the
 * server. start stores the list and start index and then opens CommonFragmentActivity with the
 * title in a bundle. doInitialize reads them back: parseData wraps the stored list, and the list
 * scrolls to the stored index after layout. Refresh, load more and the parent's system-bar padding
 * are turned off.
 */
package com.galvivo.module.shortvideo

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.base.CommonFragmentActivity
import com.galvivo.bird.R
import com.galvivo.net.data.DramaBean
import com.galvivo.views.StatefulLayout
import java.util.ArrayList
import tv.danmaku.ijk.views.IjkSettings

class FragmentPlayer : FragmentPagePlayer() {

    /**
     * No URL is given; parseData ignores its argument and builds items from sPlayList.
     */
    override fun getRequestUrl(): Nothing? {
        return null
    }

    override fun isStartRequest(): Boolean {
        return false
    }

    override fun isRefreshEnable(): Boolean {
        return false
    }

    override fun isLoadMoreEnable(): Boolean {
        return false
    }

    companion object {
        /**
         * Static state set by start before the activity launches; each later start call replaces
         * it.
         */
        private var sPlayList: ArrayList<DramaBean>? = null
        private var sIndex: Int = 0

        @JvmStatic
        fun start(context: Context, title: String, playList: ArrayList<DramaBean>, index: Int) {
            val bundle = Bundle()
            bundle.putString("title", title)
            setSPlayList(playList);
            setSIndex(index);
            CommonFragmentActivity.start(context, FragmentPlayer::class.java, bundle)
        }

        fun setSIndex(index: Int) {
            sIndex = index
        }

        fun setSPlayList(sPlayList: ArrayList<DramaBean>?) {
            FragmentPlayer.sPlayList = sPlayList
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.g2
    }

    override fun doInitialize() {
        super.doInitialize()
        IjkSettings.getInstance().setUsingMediaCodec(true)
        val title = view?.findViewById<TextView>(R.id.d7)
        if (title != null) {
            title.text = activity?.intent?.getStringExtra("title")
        }
        val back = view?.findViewById<LinearLayout>(R.id.b2)
        back?.setOnClickListener {
            activity?.finish()

        }
        // This post is queued after the one in super.doInitialize, which also measures and
        // requests data. This one then stores the full measured height, with no padding
        // subtracted, and requests data again.
        getView()?.post {
            FragmentPagePlayer.setPageWidth(view!!.findViewById<StatefulLayout>(R.id.j3).measuredWidth)
            FragmentPagePlayer.setPageHeight(view!!.findViewById<StatefulLayout>(R.id.j3).measuredHeight)
            mListHelper.requestData(1, true)
        }
        mListHelper.notifyData(true)
        // Scrolling waits for a post so the list has laid out before it jumps to sIndex.
        view?.findViewById<RecyclerView>(R.id.g4)?.post {
            view?.findViewById<RecyclerView>(R.id.g4)?.scrollToPosition(sIndex)
        }
    }

    /**
     * Left empty so this screen gets no status-bar or tab padding.
     */
    override fun fitSystemBar() {

    }

    /**
     * A null sPlayList gives an empty list. Each item's extra is set to false.
     */
    override fun parseData(s: String?): MutableList<CardItemData> {
        val list = ArrayList<CardItemData>()
        if (sPlayList == null) {
            return list
        }
        if (sPlayList != null) {
            for (i in 0 until sPlayList!!.size) {
                val cardItemData = CardItemData(0, sPlayList!!.get(i))
                cardItemData.extra = false
                list.add(cardItemData)
            }

        }
        return list
    }
}
