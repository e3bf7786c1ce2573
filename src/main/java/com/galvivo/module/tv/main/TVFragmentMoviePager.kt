/*
 * Shows one home-page category as a paged, D-pad-driven grid of drama cards. getRequestParams adds
 * the category from the pager tag to each request for "api/v3/drama/list" with 48 items per page.
 * parseData wraps every returned drama as a card of type 803 for CardFactoryImpl. initFragment
 * adds spacing and limits focus to the card views.
 */
package com.galvivo.module.tv.main

import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.CardFactoryImpl
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.bird.R
import com.galvivo.module.home.HomePageData
import com.galvivo.module.tv.support.widget.TVRecyclerView
import com.galvivo.module.tv.support.widget.smoothscroller.TVGridLayoutManager
import com.galvivo.net.data.RespDrama
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.system.UIUtils
import com.galvivo.utils.utils.GsonHelper
import com.galvivo.utils.utils.ViewUtils
import com.galvivo.views.fragment.PagerListFragment

class TVFragmentMoviePager : PagerListFragment() {
    var mBaseParams: HashMap<String, String>? = null

    override fun getLayoutId(): Int {
        return R.layout.r2
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // The grid has six spans. Even positions take 2 spans and odd positions take 3. Position 0
        // (2) plus position 1 (3) uses 5 spans, and position 2 would make 7, so it wraps. Each row
        // therefore holds two cards in a 2:3 width ratio, with one span left empty.
        val layoutManager = TVGridLayoutManager(context, 6)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position % 2 == 0) 2 else 3
            }

        }
        return layoutManager
    }

    override fun getRequestParams(): Map<String, String> {
        val rxMap = super.getRequestParams()
        if (mBaseParams == null)
            mBaseParams = HashMap()

        // mPagerTag.obj must be a HomePageData, or the cast throws. Its value is sent as typeId1.
        val pagerTag = mPagerTag.obj as HomePageData
        rxMap["typeId1"] = pagerTag.value

        return rxMap
    }

    override fun initFragment() {
        // Removing the decoration first stops a repeated initFragment from stacking the offsets
        // twice.
        mViewHolder.recyclerView.removeItemDecoration(decoration)
        mViewHolder.recyclerView.addItemDecoration(decoration)
        mViewHolder.recyclerView.isFocusable = true
        mViewHolder.recyclerView.setItemAnimator(null)

        (mViewHolder?.recyclerView as TVRecyclerView)
            .setOnEdgeEventListener { keyCode ->
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    mViewHolder?.recyclerView?.smoothScrollToPosition(mListHelper.mRecyclerAdapter.itemCount - 1)
                }
            }

        // Only AbsCardItemView views remain focusable, so D-pad navigation moves between cards.
        ViewUtils.traverseViews(view) {
            it.isFocusable = it is AbsCardItemView
        }

    }

    /**
     * dp holds the pixel size of 1dp. It is declared before decoration so it is set by the time
     * offsets are computed.
     */
    private val dp = UIUtils.dpToPx(GlobalApp.getAppContext(), 1);
    private val decoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Each item gets 14dp on the left and right and 10dp above and below. Neighbouring
            // cards are therefore 28dp apart, and rows are 20dp apart.
            outRect.left = 14 * dp;
            outRect.right = 14 * dp;
            outRect.bottom = 10 * dp;
            outRect.top = 10 * dp;

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun parseData(json: String?): List<CardItemData> {

        var list = ArrayList<CardItemData>();
        // If parsing yields null, an empty list is returned. A null data or list also ends with an
        // empty list.
        val respDrama = GsonHelper.getInstance().fromJson(json, RespDrama::class.java) ?: return list
        respDrama?.data?.let {
            val drama = it
            if(drama.list != null ){
                for (i in 0..drama.list.size - 1) {
                    // The cards keep the order of the response.
                    list.add(CardItemData(803, drama.list[i]))
                }
            }
        }

        return list
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A page that is not visible to the user cannot take focus itself. view is null before the
        // view exists, and then nothing changes.
        view?.isFocusable = isVisibleToUser
    }

    override fun getCardFactory(): CardFactoryImpl {
        return CardFactoryImpl.getInstance()
    }

    override fun getPageSize(): Int {
        return 48;
    }

    override fun getRequestUrl(): String {
        return "api/v3/drama/list"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
