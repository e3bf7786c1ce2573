/*
 * Shows the viewing history as a six-column grid of cards filled from local storage, with no
 * request URL. Each onResume runs loadData, which reads VideoRecord rows, encodes them as JSON and
 * passes the text to mListHelper. parseData turns a JSON array of that form back into CardItemData
 * of type 804. Paging and pull-to-refresh are switched off, so the list arrives in one batch, and
 * each resume also shows an interstitial dialog.
 */
package com.galvivo.module.tv.record

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galvivo.CardFactoryImpl
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.adv.views.AdvInterstitialDialog
import com.galvivo.base.BaseListHelper
import com.galvivo.base.CommonFragmentActivity
import com.galvivo.bird.R
import com.galvivo.db.VideoRecord
import com.galvivo.db.service.VideoRecordService
import com.galvivo.module.tv.support.widget.TVRecyclerView
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.system.UIUtils
import com.galvivo.utils.utils.GsonHelper
import com.galvivo.views.fragment.PagerListFragment

/**
 * 观看记录
 */
class TVFragmentRecord : PagerListFragment(), View.OnClickListener {

    /**
     * Gives each card 14 dp at the sides and 10 dp above and below; if dp holds 2 px, that is 28
     * px at the sides and 20 px vertically.
     */
    private val decoration = object : RecyclerView.ItemDecoration() {
        private val dp = UIUtils.dpToPx(GlobalApp.getAppContext(), 1)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = 14 * dp
            outRect.right = 14 * dp
            outRect.bottom = 10 * dp
            outRect.top = 10 * dp
        }
    }

    override fun getCardFactory(): ICardItemFactory<*, *> {
        return CardFactoryImpl.getInstance()
    }

    override fun getLayoutId(): Int {
        return R.layout.a4
    }

    override fun getRequestUrl(): String? {
        return null
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager? {
        return GridLayoutManager(context, 6)
    }

    override fun getPageParamsNames(): Array<String> {
        return arrayOf("start", "size")
    }

    override fun getRequestType(): BaseListHelper.RequestType? {
        return BaseListHelper.RequestType.REQUEST_LOCAL
    }

    override fun initFragment() {
        with(mViewHolder.recyclerView) {
            // Removing before adding keeps a repeat call of initFragment from registering the same
            // decoration twice, which would double every offset.
            removeItemDecoration(decoration)
            addItemDecoration(decoration)
            isFocusable = false
            (this as TVRecyclerView).setOnEdgeEventListener {
                // edge event 20: scroll to the last item
                if (it == 20) {
                    // With six columns, the last index lies in the final row; with 100 records
                    // that is index 99, in row 17.
                    mViewHolder?.recyclerView?.smoothScrollToPosition(mListHelper.mRecyclerAdapter.itemCount - 1)
                }
            }
        }
    }

    override fun isLoadMoreEnable(): Boolean {
        return false
    }

    override fun isRefreshEnable(): Boolean {
        return false
    }

    override fun parseData(s: String?): List<CardItemData>? {
        val ret = ArrayList<CardItemData>()
        // Each record becomes one card that carries the record itself as its data.
        var types = GsonHelper.getInstance().fromJsonList(s, VideoRecord::class.java)
        types.forEach { item ->
            val cardItem = CardItemData()
            cardItem.setData(item)
            cardItem.setType(804)
            ret.add(cardItem)
        }
        return ret
    }

    fun loadData() {
        // Asks for the first 100 records from offset 0; later records are not requested.
        VideoRecordService.listPage(0, 100) { list ->
            mListHelper.onRequestSuccess(GsonHelper.getInstance().toJson(list), true)
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.b2) {
            activity?.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        loadData()
        AdvInterstitialDialog.show(activity, GlobalApp.getInteger(R.integer.e))
    }

    fun start(context: Context?) {
        CommonFragmentActivity.start(context, TVFragmentRecord::class.java)
    }
}
