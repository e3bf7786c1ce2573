/*
 * Shows one group of channels in a list inside a stateful layout, and each row is a
 * TVChannelItemLayout built for the shared menu view. setData stores the channel list and submits
 * it to the list. refresh, scrollToChannel and containsChannel all work from that stored list.
 */
package com.galvivo.module.tv.live.menu

import android.view.View
import com.galvivo.base.BaseLayout
import com.galvivo.bird.R
import com.galvivo.module.tv.live.TVChannelData
import com.galvivo.module.tv.support.widget.TVListRecyclerView
import com.galvivo.views.StatefulLayout
import com.galvivo.views.list_view.AbsListItemView
import com.galvivo.views.list_view.IListViewFactory

class TVChannelItemContainer(var menuView: TVChannelMenuViewN) : BaseLayout(
    menuView.context
) {

    override fun initView(rootView: View?) {
        // Every row gets the same menu view, so clicks and focus from any row reach that view's
        // listener.
        val recyclerView = findViewById<TVListRecyclerView>(R.id.f4)
        recyclerView?.setItemViewFactory(object : IListViewFactory {
            override fun createItemView(index: Int): AbsListItemView {
                return TVChannelItemLayout(menuView)
            }
        })
    }

    var channelData: List<TVChannelData>? = null

    override fun getLayoutId(): Int {
        return R.layout.e4
    }

    fun containsChannel(channel: TVChannelData): Boolean {
        // Returns false while no data has been set; matching uses TVChannelData equality.
        return channelData?.contains(channel) ?: false
    }

    fun refresh() {
        findViewById<StatefulLayout>(R.id.V1).showContent()
        val recyclerView = findViewById<TVListRecyclerView>(R.id.f4)
        recyclerView?.notifyDataSetChanged()
    }


    fun scrollToChannel(channel: TVChannelData) {
        val rlv = findViewById<TVListRecyclerView>(R.id.f4)
        rlv?.apply {
            // With no data the index is 0; a channel missing from the list gives indexOf's -1,
            // which is passed on unchanged.
            val index = channelData?.indexOf(channel) ?: 0
            this.scrollToPosition(index)
        }
    }

    fun setData(channelList: List<TVChannelData>) {
        // The same parent group is already shown: only refresh the list
        if (channelData?.firstOrNull()?.parent == channelList.firstOrNull()?.parent
            && channelList.firstOrNull()?.parent != null
        ) {
            refresh()
            return
        }

        channelData = channelList
        val rlv = findViewById<TVListRecyclerView>(R.id.f4)
        // The !! holds because channelData was just assigned from the non-null parameter.
        rlv?.submitDataSets(channelData!!)
        refresh()
    }
}
