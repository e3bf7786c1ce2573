/*
 * D-pad channel menu for TV. setData stores the channel tree in dataSets and links each channel to
 * its parent. ItemLayout rows draw one channel each and pass clicks, center presses and focus
 * changes to itemClickListener, together with that channel's sibling list. ItemLayoutContainer
 * fills a column with rows for one list. For keys, the outer view handles first and reports
 * onEdgeEvent when nothing can take focus in the pressed direction; otherwise the focused row
 * keeps up/down moves among siblings and moves left/right between a channel and its parent or its
 * selected child. The rows read selectData, selectedChannels and the listener as shared state.
 */
package com.galvivo.module.tv.live

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.galvivo.base.BaseLayout
import com.galvivo.bird.R
import com.galvivo.extension.isVisible
import com.galvivo.utils.utils.StringUtils
import com.galvivo.utils.utils.ViewUtils
import com.galvivo.views.StatefulLayout

import java.util.concurrent.atomic.AtomicReference

class TVChannelMenuView(context: Context?, attrs: AttributeSet?) :
    BaseLayout(context, attrs) {

    /**
     * Column of ItemLayout rows for one channel list. _ChannelData holds the list the rows were
     * last built from, so that setData can skip a rebuild.
     */
    inner class ItemLayoutContainer protected constructor() :
        BaseLayout(null) {
        private var _ChannelData: List<TVChannelData>? =
            null

        override fun getLayoutId(): Int {
            return R.layout.d4
        }

        override fun initView(view: View?) {
            ViewUtils.traverseViews(view) { it.isFocusable = false }
        }

        /**
         * Shows the content state of the StatefulLayout, then redraws every child of the W0
         * column. Each child is cast to ItemLayout, so only rows added by setData may sit in that
         * column.
         */
        fun refreshItems() {
            findViewById<StatefulLayout>(R.id.V1).showContent()
            val count: Int = findViewById<LinearLayout>(R.id.W0).childCount
            for (i in 0 until count) {
                val child: View? = findViewById<LinearLayout>(R.id.W0).getChildAt(i)
                val item: ItemLayout = child as ItemLayout
                item.refreshContent()
            }
        }

        /**
         * Example: if the stored list and the new list both start with children of the same parent
         * P, only refreshItems runs and the new list is not stored. Lists whose first item has no
         * parent are always rebuilt. An empty list clears the column.
         */
        fun setData(channelList: List<TVChannelData>) {
            val first: TVChannelData? = _ChannelData?.firstOrNull()
            val parent1: TVChannelData? = first?.parent
            val data: TVChannelData? = channelList.firstOrNull()
            val parent2: TVChannelData? = data?.parent
            val isSameCategory = parent1 == parent2 && channelList.firstOrNull()?.parent != null
            // 同一父频道下的列表只刷新，不重建子项
            if (isSameCategory) {
                refreshItems()
                return
            }
            // The list is stored before the rebuild. Rows are added in list order, at full width
            // and wrapped height.
            _ChannelData = channelList
            val layout: LinearLayout? = findViewById<LinearLayout>(R.id.W0)
            layout?.removeAllViews()
            for (data in channelList) {
                findViewById<LinearLayout>(R.id.W0)?.addView(
                    ItemLayout(data),
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
            }
            refreshItems()
        }

        fun getChannelData(): List<TVChannelData>? {
            return _ChannelData
        }

        fun setChannelData(channelData: List<TVChannelData>?) {
            _ChannelData = channelData
        }
    }

    /**
     * One row bound to a channel. Its sibling list is the parent's subChannel, or dataSets when
     * the channel has no parent or the parent's subChannel is null.
     */
    inner class ItemLayout(channel: TVChannelData) :
        BaseLayout(this@TVChannelMenuView.context),
        View.OnClickListener, View.OnFocusChangeListener {
        var channel: TVChannelData = channel

        /**
         * The children lose focus first. Then the row itself becomes focusable for the D-pad but
         * not in touch mode, so focus always lands on whole rows.
         */
        override fun initView(view: View?) {
            setOnClickListener(this)
            ViewUtils.traverseViews(view) { it.isFocusable = false }
            isFocusable = true
            isFocusableInTouchMode = false
            onFocusChangeListener = this
            setBackgroundResource(R.drawable.p)
        }

        override fun getLayoutId(): Int {
            return R.layout.c4
        }

        /**
         * Handles every action except ACTION_UP while the menu is visible. Key-ups and a hidden
         * menu go straight to default dispatch. A null event also passes this check but matches no
         * key below.
         */
        override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
            if (isViewVisible() &&
                (event == null || event.action != KeyEvent.ACTION_UP)
            ) {
                if (event?.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (channel.parent != null) { // 右键：焦点移到当前选中的子频道
                        val currentSelectData: TVChannelData? = selectData
                        val subChannels: List<TVChannelData>? = channel.subChannel
                        // Example: if this channel's subChannel contains selectData, right moves
                        // focus to that child's row and consumes the key. Otherwise, or for a
                        // channel with no parent, default dispatch runs.
                        val canBePopup: Boolean =
                            subChannels != null && currentSelectData != null && subChannels.contains(
                                currentSelectData
                            )
                        if (canBePopup) {
                            val itemLayout: ItemLayout? =
                                getItemLayout(currentSelectData!!)
                            itemLayout?.requestFocus()
                            return true
                        }
                    }
                    return super.dispatchKeyEvent(event)
                } else if (event?.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) { // 左键：焦点回到父频道
                    val parent: TVChannelData? = channel.parent
                    if (parent != null) {
                        val itemLayout: ItemLayout? =
                            getItemLayout(parent)
                        itemLayout?.requestFocus()
                    }
                    // Left is consumed even when no row gets focus, so default left navigation
                    // never runs from a row.
                    return true
                } else if (event?.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // A center press gives the same onItemClick as a click.
                    val l: ItemClickListener? = itemClickListener
                    if (l != null) {
                        val parent = channel.parent
                        val data: List<TVChannelData> =
                            parent?.subChannel ?: dataSets
                        l.onItemClick(this, data, channel)
                    }
                    return true
                } else if (event?.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // FocusFinder searches the whole menu starting from the current focus. A row
                    // above with a different parent blocks the move. A Button above is focused
                    // directly, and the event still goes on to default dispatch.
                    val previousFocus: View? =
                        FocusFinder.getInstance()
                            .findNextFocus(
                                this@TVChannelMenuView,
                                findFocus(),
                                FOCUS_UP
                            )
                    if (previousFocus is ItemLayout) {
                        if (previousFocus.channel.parent != channel.parent) {
                            return true
                        }
                    } else if (previousFocus is Button) {
                        previousFocus.requestFocus()
                    }
                    return super.dispatchKeyEvent(event)
                } else if (event?.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Down is allowed only into a row with the same parent. A row from another
                    // list consumes the key, and any target that is not a row uses default
                    // dispatch.
                    val nextFocus: View? =
                        FocusFinder.getInstance()
                            .findNextFocus(
                                this@TVChannelMenuView,
                                findFocus(),
                                FOCUS_DOWN
                            )
                    return if (nextFocus is ItemLayout) {
                        if (nextFocus.channel.parent == channel.parent) {
                            super.dispatchKeyEvent(event)
                        } else {
                            true
                        }
                    } else {
                        super.dispatchKeyEvent(event)
                    }
                }
                return super.dispatchKeyEvent(event)
            }
            return super.dispatchKeyEvent(event)
        }

        override fun onClick(v: View?) {
            val l: ItemClickListener? = itemClickListener
            if (l != null) {
                val parent = channel.parent
                val data: List<TVChannelData> = parent?.subChannel ?: dataSets
                l.onItemClick(this, data, channel)
            }
        }

        /**
         * Called both when the row gains focus and when it loses it; hasFocus tells which.
         */
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            val l: ItemClickListener? = itemClickListener
            if (l != null) {
                val parent = channel.parent
                val data: List<TVChannelData> = parent?.subChannel ?: dataSets
                l.onItemFocusChange(this, hasFocus, data, channel)
            }
        }

        /**
         * Redraws the row from the channel's state. The background is p when the channel has
         * children and q when it has none. Selection comes from isSelected, and the name is bold
         * when isFocused is set. The count text is filled only when subChannel has at least one
         * item.
         */
        fun refreshContent() {
            val channels: List<TVChannelData>? = channel.subChannel
            if (channels != null && channels.isNotEmpty()) {
                setBackgroundResource(R.drawable.p)
            } else {
                setBackgroundResource(R.drawable.q)
            }
            isSelected = channel.isSelected
            findViewById<TextView>(R.id.G4)?.text = channel.name
            findViewById<TextView>(R.id.G4)?.typeface =
                if (channel.isFocused)
                    Typeface.DEFAULT_BOLD
                else
                    Typeface.DEFAULT
            findViewById<TextView>(R.id.F4)?.text =
                if ((channel.subChannel?.size ?: 0) > 0)
                    StringUtils.formatCount(channel.subChannel?.size ?: 0)
                else
                    ""
        }
    }

    /**
     * Walks the whole view tree and keeps the last ItemLayout whose channel equals the argument,
     * or null if there is none. The cost grows with the number of views.
     */
    private fun getItemLayout(channel: TVChannelData): ItemLayout? {
        val ret: AtomicReference<View?> = AtomicReference<View?>()
        ViewUtils.traverseViews(this) { v ->
            if (v is ItemLayout) {
                if (v.channel == channel) {
                    ret.set(v)
                }
            }
        }
        return ret.get() as ItemLayout?
    }

    private fun isViewVisible(): Boolean {
        if (isVisible()) {
            return true
        }
        return false
    }

    /**
     * Row callbacks. The list parameter is the channel's sibling list. onEdgeEvent gets a View
     * FOCUS_* direction when the menu has no focus target that way.
     */
    interface ItemClickListener {
        fun onItemClick(itemLayout: ItemLayout, list: List<TVChannelData>, channel: TVChannelData)
        fun onEdgeEvent(direction: Int)
        fun onItemFocusChange(
            itemLayout: ItemLayout,
            hasFocus: Boolean,
            list: List<TVChannelData>,
            channel: TVChannelData
        )
    }

    /**
     * Top-level channels. Rows whose channel has no parent report this list.
     */
    val dataSets: MutableList<TVChannelData> = ArrayList()
    /**
     * Channels that SelectionUpdater marks as selected, matched with contains.
     */
    internal val selectedChannels: MutableList<TVChannelData> = ArrayList()
    /**
     * Channel that right-arrow jumps to from its parent's row.
     */
    var selectData: TVChannelData? = null
    var itemClickListener: ItemClickListener? = null

    /**
     * Sets parent on every channel in the tree, depth first. Example: a top-level channel A with
     * child B ends up with A.parent = null and B.parent = A.
     */
    private fun linkParents(parent: TVChannelData?, dataSets: List<TVChannelData>?) {
        dataSets?.forEach {
            it.parent = parent
            linkParents(it, it.subChannel)
        }
    }

    /**
     * Replaces the top-level list and relinks parents. Rows that already exist keep their own
     * channel references and are not rebuilt here.
     */
    fun setData(datas: List<TVChannelData>) {
        dataSets.clear()
        dataSets.addAll(datas)
        linkParents(null, dataSets)
    }

    override fun initView(view: View?) {
        ViewUtils.traverseViews(view) { it.isFocusable = false }
    }

    /**
     * Runs before the focused row's handler, since the row receives the event through default
     * dispatch. For each arrow key it asks FocusFinder for a target from the current focus. If
     * there is none, it calls onEdgeEvent with that direction and consumes the key.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (isViewVisible() &&
            (event == null || event.action != KeyEvent.ACTION_UP)
        ) {
            val currentFocus: View? = findFocus()
            if (event?.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                val next = FocusFinder.getInstance()
                    .findNextFocus(this@TVChannelMenuView, currentFocus, FOCUS_UP)
                return if (next == null) {
                    this@TVChannelMenuView.itemClickListener?.onEdgeEvent(
                        FOCUS_UP
                    )
                    true
                } else {
                    super.dispatchKeyEvent(event)
                }
            } else if (event?.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                val next = FocusFinder.getInstance()
                    .findNextFocus(this@TVChannelMenuView, currentFocus, FOCUS_RIGHT)
                return if (next == null) {
                    this@TVChannelMenuView.itemClickListener?.onEdgeEvent(
                        FOCUS_RIGHT
                    )
                    return true
                } else {
                    super.dispatchKeyEvent(event)
                }
            } else if (event?.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                val next = FocusFinder.getInstance()
                    .findNextFocus(this@TVChannelMenuView, currentFocus, FOCUS_LEFT)
                return if (next == null) {
                    this@TVChannelMenuView.itemClickListener?.onEdgeEvent(
                        FOCUS_LEFT
                    )
                    true
                } else {
                    super.dispatchKeyEvent(event)
                }
            } else if (event?.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                val next = FocusFinder.getInstance()
                    .findNextFocus(this@TVChannelMenuView, currentFocus, FOCUS_DOWN)
                return if (next == null) {
                    this@TVChannelMenuView.itemClickListener?.onEdgeEvent(
                        FOCUS_DOWN
                    )
                    true
                } else {
                    super.dispatchKeyEvent(event)
                }
            }
            return super.dispatchKeyEvent(event)
        }
        return super.dispatchKeyEvent(event)
    }

    override fun getLayoutId(): Int {
        return R.layout.X3
    }
}
