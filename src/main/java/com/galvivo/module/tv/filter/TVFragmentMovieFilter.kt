/*
 * Shows a paged grid of dramas from "api/v3/drama/list", filtered by a TV menu bar. initView seeds
 * a "typeId1" parameter from the activity's "type" extra and then binds the menu bar. Each menu
 * callback rebuilds a parameter map and re-requests page 1. getRequestParams merges the top-menu
 * choices into the sub-menu map before each request. Focus moves back from the grid to the menu
 * bar on a left edge or on back, a down edge scrolls to the end, and the focused card is saved
 * before each load and refocused after it.
 */
package com.galvivo.module.tv.filter

import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galvivo.CardFactoryImpl
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.bird.R
import com.galvivo.module.tv.support.widget.TVRecyclerView
import com.galvivo.module.tv.support.widget.smoothscroller.TVGridLayoutManager
import com.galvivo.net.data.RespDrama
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.system.UIUtils
import com.galvivo.utils.utils.GsonHelper
import com.galvivo.utils.utils.ViewUtils
import com.galvivo.views.StatefulLayout
import com.galvivo.views.filter.FilterMenuBarView
import com.galvivo.views.filter.FilterMenuBarViewTV
import com.galvivo.views.filter.MenuSubViewHolder
import com.galvivo.views.fragment.PagerListFragment
import com.galvivo.views.widgets.AbsStatefulLayout

class TVFragmentMovieFilter : PagerListFragment(), FilterMenuBarView.OnMenuListener {
    /**
     * Set in onLoadFinishedBefore and focused again in onLoadFinished.
     */
    private var lastFocusView: View? = null
    /**
     * Holds the sub-menu choices, plus "typeId1" from initView. onMenuItemSelected replaces the
     * whole map, which drops "typeId1" unless a selected sub menu supplies that key.
     */
    private var mParams: HashMap<String, String>? = null
    /**
     * Holds the top-menu choices. They are copied into mParams on every request and never removed
     * from it, so a key dropped here stays in mParams until onMenuItemSelected replaces that map.
     */
    private var mBaseParams: HashMap<String, String?>? = null
    private var mCategoryId: String? = null
    private var mOrderBy: String? = null
    private var mBaseViewHolder: BaseViewHolder? = null
    override fun getLayoutId(): Int {
        return R.layout.Z3
    }

    override fun initFragment() {
        // Removing before adding keeps repeated initFragment calls from stacking the decoration
        // and doubling the item offsets.
        mViewHolder.recyclerView.removeItemDecoration(decoration)
        mViewHolder.recyclerView.addItemDecoration(decoration)
        // The grid itself takes no focus, so focus lands on its cards.
        mViewHolder.recyclerView.isFocusable = false
    }

    private fun setCateId(type: Int) {
        mBaseViewHolder?.filterMenuBar?.setDataSet(type)
        if (mCategoryId?.isNotEmpty() == true) {
            mBaseViewHolder?.filterMenuBar?.setSelectedCategory(mCategoryId)
        }
        if (mOrderBy?.isNotEmpty() == true) {
            mBaseViewHolder?.filterMenuBar?.setSelectedOrder(mOrderBy)
        }
        // Posted so the traversal runs once the view tree exists. Every ViewGroup under the
        // fragment's view, except FilterMenuBarViewTV instances, stops clipping, so children can
        // draw outside their parents' bounds.
        view?.post {
            ViewUtils.traverseViews(view) { child ->
                if (child is ViewGroup && child !is FilterMenuBarViewTV) {
                    child.clipChildren = false
                    child.clipToPadding = false
                }
            }
        }
    }

    override fun initView() {
        // The "type" extra defaults to 0 when absent. Only -1 leaves "typeId1" out of the request.
        var type = 0
        activity?.let {
            type = it.intent?.getIntExtra("type", 0) ?: 0
        }
        if (mParams == null) {
            mParams = HashMap()
        }
        if (type != -1) {
            mParams?.put("typeId1", type.toString())
        }
        super.initView()
        mBaseViewHolder = BaseViewHolder(currentView).apply {
            filterMenuBar?.setOnMenuListener(this@TVFragmentMovieFilter)
        }
        // Clears any sub menus left selected before the menu data is loaded.
        mBaseViewHolder?.filterMenuBar?.selectedSubMenus?.let { it ->
            mBaseViewHolder?.filterMenuBar?.selectedSubMenus?.clear()
        }
        setCateId(type)
    }

    /**
     * If a card in the grid has focus, its focus is cleared, the menu bar takes focus back, and
     * the key is consumed. Otherwise it returns false, and the activity asks whether to exit.
     */
    fun onBackPressed(): Boolean {
        val lastFocusView = mBaseViewHolder?.recyclerView?.findFocus()
        lastFocusView?.let {
            it.clearFocus()
            mBaseViewHolder?.filterMenuBar?.restoreFocus()
            return true
        }
        return false
    }

    override fun getCardFactory(): ICardItemFactory<*, *>? {
        return CardFactoryImpl.getInstance()
    }

    override fun getRequestUrl(): String? {
        return "api/v3/drama/list"
    }

    override fun isRefreshEnable(): Boolean {
        return false
    }

    /**
     * Never returns null; an empty map is created on demand. The top menu's choices are added to
     * it.
     */
    override fun getRequestParams(): Map<String, String>? {
        if (mParams == null) {
            mParams = HashMap()
        }
        // Null values are skipped. A top-menu key overwrites the same key from a sub menu.
        mBaseParams?.forEach { (key, value) -> value?.let { mParams?.put(key, it) } }
        return mParams
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Emptied each time the view is recreated; initView then puts "typeId1" back.
        mParams?.clear()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each list entry is wrapped as card type 803 for CardFactoryImpl. A missing body, data or
     * list gives an empty list, never null.
     */
    override fun parseData(responseStr: String?): List<CardItemData>? {
        val dataList = arrayListOf<CardItemData>()
        val bean = GsonHelper.getInstance().fromJson(responseStr, RespDrama::class.java)
        if (bean?.data?.list != null) {
            val size = bean.data.list.size
            for (i in 0 until size) {
                val item = CardItemData(803, bean.data.list[i])
                dataList.add(item)
            }
        }
        return dataList
    }

    override fun getPageSize(): Int {
        return 48
    }


    /**
     * Saves the focused view before the list updates, so onLoadFinished can focus the same view
     * object again.
     */
    override fun onLoadFinishedBefore() {
        lastFocusView = mViewHolder.recyclerView.findFocus()
    }

    override fun onLoadFinished() {
        // Posted so the focus request runs after the RecyclerView has handled the update.
        mViewHolder.recyclerView.post { lastFocusView?.requestFocus() }
    }

    override fun getFooterView(): View? {
        return LayoutInflater.from(context).inflate(R.layout.A1, null)
    }

    /**
     * Only states 0 and 1 install a retry. Retrying shows loading and requests page 1 again with
     * the flag set to true.
     */
    override fun onRequestFailed(state: Int, t: Throwable?) {
        if (state == 0 || state == 1) {
            mViewHolder.statefulLayout.setOnRetryListener {
                mViewHolder.statefulLayout.showLoading()
                mListHelper.requestData(1 , true)
            }
        }
    }

    override fun onMenuTopItemSelected(selected: MutableMap<String, String>?) {
        // A fresh map on each call makes deselected keys disappear. A null selection leaves the
        // map empty and returns without a new request.
        mBaseParams = HashMap()
        selected ?: return
        for (key in selected.keys) {
            mBaseParams?.put(key, selected[key])
        }
        for (key in selected.keys) {
            // Drops keys whose value is null, so getRequestParams never sees them.
            if (mBaseParams?.get(key) == null) {
                mBaseParams?.remove(key)
            }
        }
        mListHelper.apply {
            showState(AbsStatefulLayout.State.PROGRESS)
            requestData(1, true)
        }
    }

    override fun onMenuItemSelected(selected: Map<String, MenuSubViewHolder>?) {
        // A null selection empties mParams and returns without a request, which also removes
        // "typeId1".
        mParams = HashMap()
        selected ?: return
        for (key in selected.keys) {
            // Each selected holder's key becomes the parameter value. A null holder throws here.
            mParams?.put(key, selected[key]!!.key)
        }
        for (key in selected.keys) {
            if (mParams?.get(key) == null) {
                mParams?.remove(key)
            }
        }
        mListHelper.apply {
            showState(AbsStatefulLayout.State.PROGRESS)
            requestData(1, true)
        }
    }


    override fun getLayoutManager(): RecyclerView.LayoutManager? {
        // The grid has 4 spans, and MovieFilterSpanSizeLookup sets each item's width within them.
        val layoutManager = TVGridLayoutManager(context, 4)
        layoutManager.setSpanSizeLookup(MovieFilterSpanSizeLookup())
        return layoutManager
    }

    /**
     * Computed once from the application context when the fragment is built.
     */
    private val dp: Int = UIUtils.dpToPx(GlobalApp.getAppContext(), 1)
    private val decoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Each card gets 12dp on each side and 8dp above and below, so neighbouring cards are
            // 24dp apart across and 16dp apart down.
            outRect.left = 12 * dp
            outRect.right = 12 * dp
            outRect.bottom = 8 * dp
            outRect.top = 8 * dp
        }
    }

    /**
     * Finds the grid and the menu bar in the fragment's layout. It makes the views reached from
     * the menu bar non-focusable and routes the grid's edge key events.
     */
    class BaseViewHolder constructor(view: View) : Any() {
        var recyclerView: TVRecyclerView
        var filterMenuBar: FilterMenuBarViewTV
        private val scrollRunnable: Runnable

        companion object {
            private fun disableFocusable(view: View) {
                view.isFocusable = false
            }

            private fun onEdgeEvent(viewHolder: BaseViewHolder, keyCode: Int) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        val focusView = viewHolder.recyclerView.findFocus()
                        if (focusView != null) {
                            focusView.clearFocus()
                            viewHolder.filterMenuBar.restoreFocus()
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        // 点击下边缘事件，滑动到底部
                        viewHolder.recyclerView.removeCallbacks(viewHolder.scrollRunnable)
                        viewHolder.recyclerView.postDelayed(viewHolder.scrollRunnable, 100)
                    }
                }
            }

            private fun scrollToBottom(holder: BaseViewHolder) {
                val recyclerView = holder.recyclerView
                // The last adapter position; a null adapter counts as one item, giving position 0.
                val position = (recyclerView.adapter?.itemCount ?: 1) - 1
                recyclerView.smoothScrollToPosition(position)
            }
        }

        init {
            recyclerView = view.findViewById(R.id.g4)
            val statefulLayout = view.findViewById<StatefulLayout>(R.id.j3)
            filterMenuBar = view.findViewById(R.id.o0)
            // With no item animator, reloaded pages are not animated.
            recyclerView.itemAnimator = null
            ViewUtils.traverseViews(filterMenuBar) { disableFocusable(it) }

            // 点击左边缘事件，焦点退回到筛选条
            // 点击下边缘事件，滑动到底部
            recyclerView.setOnEdgeEventListener { onEdgeEvent(this, it) }
            // Set after the listener, which is safe because edge events only arrive after init has
            // finished.
            scrollRunnable = Runnable { scrollToBottom(this) }
        }
    }
}
