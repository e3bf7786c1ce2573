/*
 * Shows a channel tree as side-by-side columns in the W1 row and drives D-pad navigation through
 * them. setData links each node to its parent. setSelectData builds the root-first selectedPath,
 * flags isSelected on the tree, and has refreshItems keep one TVChannelItemContainer per path
 * level, plus one for the last level's children when it has any. focusData rebuilds the columns
 * the same way for a focus path but does not notify the containers, and the key handlers call it
 * as focus moves. selectedPath must be non-empty before focusSelectedItem or the previous/next
 * lookups run, because they read its last entry.
 */
package com.galvivo.module.tv.live.menu

import android.content.Context
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.galvivo.base.BaseLayout
import com.galvivo.bird.R
import com.galvivo.extension.isVisible
import com.galvivo.module.tv.live.TVChannelData
import com.galvivo.utils.debug.DLog
import com.galvivo.utils.utils.ViewUtils

class TVChannelMenuViewN(context: Context?, attrs: AttributeSet?) : BaseLayout(context, attrs) {


    /**
     * Root level of the channel tree. The first column is built from this list, and it serves as
     * the sibling list for root nodes.
     */
    val dataSets = mutableListOf<TVChannelData>()
    private var selectData: TVChannelData? = null
    /**
     * Path from the root down to selectData, root first. Each column after the first lists the
     * children of the path entry before it.
     */
    private val selectedPath = mutableListOf<TVChannelData>()
    var itemClickListener: ItemClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.X3
    }

    override fun initView(view: View?) {
        // Makes the inflated views non-focusable, so they are not candidates when FocusFinder
        // searches this view.
        ViewUtils.traverseViews(view) {
            it.isFocusable = false
        }
    }

    fun getSelectData(): TVChannelData? {
        return selectData
    }

    /**
     * Walks selectedPath one level at a time. postItemLayout marks level i focused, a posted
     * layoutItemAt scrolls column i to it, and then the next level follows. After the last level,
     * the callback focuses the item for the last path entry. Throws if selectedPath is empty.
     */
    fun focusSelectedItem() {
        // 尝试获取当前选中的ItemLayout
        postItemLayout(0) {
            val itemLayout = findItemLayout(selectedPath.last())
            itemLayout?.requestFocus()
        }
    }

    private fun layoutItemAt(i: Int, function: (() -> Unit)?) {
        // Assumes every W1 child is a TVChannelItemContainer and that column i exists for path
        // entry i.
        val childAt = findViewById<LinearLayout>(R.id.W1).getChildAt(i)
        (childAt as TVChannelItemContainer).scrollToChannel(selectedPath[i])
        if (i + 1 < selectedPath.size) {
            // Posted rather than run inline, so the next level runs on a later message-queue turn,
            // after the column rebuild that focusData triggered.
            post {
                postItemLayout(i + 1, function)
            }
        } else {
            post {
                function?.invoke()
            }
        }
    }

    private fun postItemLayout(i: Int, function: (() -> Unit)?) {
        // Rebuilds the columns for the path down to level i before the scroll is posted.
        focusData(selectedPath[i])
        post {
            layoutItemAt(i, function)
        }
    }

    /**
     * Replaces the tree and relinks the parent pointers. No columns change until refreshItems or
     * setSelectData runs.
     */
    fun setData(datas: List<TVChannelData>) {
        dataSets.clear()
        dataSets.addAll(datas)
        assignParents(null, dataSets)
    }

    @Synchronized
    fun refreshItems(notifyData: Boolean = true, listData: List<TVChannelData>) {
        // The first column is created from dataSets only when the row is empty.
        if (findViewById<LinearLayout>(R.id.W1).childCount == 0) {
            findViewById<LinearLayout>(R.id.W1)?.let { parent ->
                val container = TVChannelItemContainer(this)
                    .apply {
                        setData(dataSets)
                    }
                parent.addView(
                    container, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                )
            }
        }


        if (findViewById<LinearLayout>(R.id.W1).childCount > 0) {
            val removeItems = mutableListOf<View?>()
            // Drops trailing columns from index listData.size onward. With 4 columns and a 2-entry
            // path, indices 3 and then 2 are removed.
            if (findViewById<LinearLayout>(R.id.W1).childCount > listData.size) {
                (findViewById<LinearLayout>(R.id.W1).childCount - 1).also { start ->
                    val sizeIndex = listData.size
                    if (sizeIndex <= start) {
                        for (t in start downTo sizeIndex) {
                            if (findViewById<LinearLayout>(R.id.W1).childCount > t) {
                                removeItems.add(findViewById<LinearLayout>(R.id.W1)?.getChildAt(t))
                            }
                        }
                    }
                }
            }
            // Views are collected first and removed afterwards, so removal does not shift indices
            // that are still being read.
            removeItems.forEach {
                findViewById<LinearLayout>(R.id.W1)?.removeView(it)
            }
            removeItems.clear()

            // A column whose items do not contain the path entry at its index is queued for
            // removal, and a matching column is kept.
            listData.forEachIndexed { i, data ->
                if (i < findViewById<LinearLayout>(R.id.W1).childCount) {
                    val itemAt = findViewById<LinearLayout>(R.id.W1).getChildAt(i) as TVChannelItemContainer
                    if (itemAt.containsChannel(data)) {
                        return@forEachIndexed
                    }
                }
                if (i < findViewById<LinearLayout>(R.id.W1).childCount) {
                    removeItems.add(findViewById<LinearLayout>(R.id.W1).getChildAt(i))
                }
            }
            removeItems.forEach {
                findViewById<LinearLayout>(R.id.W1)?.removeView(it)
            }

            // New columns are appended at the end of W1, and path entries without children add
            // none.
            listData.forEachIndexed { index, data ->
                // the sub list of listData[index] belongs in the container at index + 1
                if (index + 1 < findViewById<LinearLayout>(R.id.W1).childCount) {
                    return@forEachIndexed
                }
                val sub = data.subChannel
                if (!sub.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.W1)?.let { parent ->
                        val container = TVChannelItemContainer(this)
                            .apply {
                                setData(sub)
                            }
                        parent.addView(
                            container, LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                            )
                        )
                    }
                }
            }
        }
        // focusData passes false here, so only setSelectData's rebuild also refreshes every
        // container.
        if (notifyData) {
            notifyContainers()
        }
    }

    fun notifyContainers() {
        findViewById<LinearLayout>(R.id.W1).let {
            repeat(it.childCount) {
                (findViewById<LinearLayout>(R.id.W1)?.getChildAt(it) as TVChannelItemContainer).refresh()
            }
        }
    }

    /**
     * Searches every descendant, comparing channels with ==. If several items match, the last one
     * visited wins, and null means no match.
     */
    fun findItemLayout(channelData: TVChannelData?): TVChannelItemLayout? {
        var layout: TVChannelItemLayout? = null
        ViewUtils.traverseViews(this) { view ->
            if (view is TVChannelItemLayout) {
                if (view.channel == channelData) {
                    layout = view
                }
            }
        }
        return layout
    }

    /**
     * 处理上一个/下一个切换
     */
    fun getPreviousChannel(): TVChannelData {
        // Starts at the first leaf under the last path entry and steps back with wrap-around: at
        // index 0 of 3 siblings it returns index 2. Siblings are the parent's children, or
        // dataSets for a root node.
        val bottomChannel = findFirstLeaf(selectedPath.last())
        val siblings = if (bottomChannel.parent != null) bottomChannel.parent.subChannel else dataSets
        val index = siblings.indexOf(bottomChannel)
        return siblings[if (index - 1 < 0) siblings.size - 1 else index - 1]
    }

    fun getNextChannel(): TVChannelData {
        // Steps forward the same way, so the last index wraps to 0. If the leaf is missing from
        // its sibling list, indexOf gives -1 and index 0 is returned.
        val bottomChannel = findFirstLeaf(selectedPath.last())
        val siblings = if (bottomChannel.parent != null) bottomChannel.parent.subChannel else dataSets
        val index = siblings.indexOf(bottomChannel)
        return siblings[if (index + 1 >= siblings.size) 0 else index + 1]
    }

    @Synchronized
    private fun collectPath(data: TVChannelData?, result: MutableList<TVChannelData>) {
        if (data == null) {
            result.reverse()
            return
        }
        result.add(data)
        collectPath(data.parent, result)
    }


    @Synchronized
    fun setSelectData(selectData: TVChannelData) {
        this.selectData = selectData
        selectedPath.clear()
        collectPath(selectData, selectedPath)
        updateSelectionState()
        refreshItems(listData = selectedPath)
    }

    private fun updateSelectionState() {
        // Visits every list in the tree, setting isSelected on path nodes and clearing it on all
        // other nodes.
        forEachChannel(dataSets) { list ->
            list?.forEach {
                it.isSelected = selectedPath.contains(it)
            }
        }
    }

    @Synchronized
    fun focusData(data: TVChannelData?) {
        if (data == null) {
            return
        }
        DLog.d("focusData->channel=${data.name}")
        val list = mutableListOf<TVChannelData>()
        collectPath(data, list)
        dataSets.forEach { channelData ->
            channelData.isFocused = list.contains(channelData)
        }
        list.forEach { channelData ->
            channelData.subChannel?.forEach { subChannel ->
                subChannel.isFocused = list.contains(subChannel)
            }
        }
        refreshItems(false, list)
    }


    /**
     * Key-up events and events while hidden go to the default dispatch. D-pad arrows go to
     * handleDirectionKey, -100 marks any other key, and the center key is consumed.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // 检查浮层是否可见且事件是按键按下事件
        if (!isVisible() || event?.action == KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(event)
        }
        val direction = when (event?.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> View.FOCUS_UP
            KeyEvent.KEYCODE_DPAD_DOWN -> View.FOCUS_DOWN
            KeyEvent.KEYCODE_DPAD_RIGHT -> View.FOCUS_RIGHT
            KeyEvent.KEYCODE_DPAD_LEFT -> View.FOCUS_LEFT
            else -> -100
        }
        if (direction != -100) {
            return handleDirectionKey(event!!, direction)
        }
        return if (event?.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // 处理选择键按下时的逻辑
            handleCenterKey()
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    /**
     * Passes the focused item and its sibling list to the listener, and always returns true. The
     * focused item's channel must be non-null.
     */
    private fun handleCenterKey(): Boolean {
        val focus = this.findFocus();
        if (focus is TVChannelItemLayout) {
            val data = focus.channel;
            itemClickListener?.onItemClicked(focus, data?.parent?.subChannel ?: dataSets, data!!)
        }
        return true
    }

    private fun handleDirectionKey(event: KeyEvent, direction: Int): Boolean {
        val focusedItem = this.findFocus()
        // The search is limited to this view. When no candidate exists, the press is reported to
        // the listener as an edge before the default dispatch.
        val nextFocusItem = FocusFinder.getInstance().findNextFocus(this, focusedItem, direction)
        if (nextFocusItem == null) {
            itemClickListener?.onEdgeEvent(direction)
            return super.dispatchKeyEvent(event)
        }
        if (focusedItem is TVChannelItemLayout) {
            val focusedChannel = focusedItem.channel
            val keyCode = event.keyCode
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP -> {
                    if (nextFocusItem is TVChannelItemLayout) {
                        val nextChannel = nextFocusItem.channel
                        // Up or down onto an item with a different parent would leave the column,
                        // so the event is consumed and focus stays put.
                        if (nextChannel?.parent != focusedItem.channel?.parent) {
                            return true
                        }
                        // Within the same column, the focus path is updated first and then the
                        // default dispatch moves focus.
                        focusData(nextFocusItem.channel)
                    }else if(nextFocusItem is Button) {
                        nextFocusItem.requestFocus()
                        return true
                    }
                    return super.dispatchKeyEvent(event)
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // 左键处理逻辑
                    if (focusedChannel?.parent != null) {
                        val layout = findItemLayout(focusedChannel.parent!!)
                        layout?.requestFocus()
                        focusData(layout?.channel)
                    } else {
                        return super.dispatchKeyEvent(event)
                    }
                    return true
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // 右键处理逻辑
                    val layout = findNextItemLayout()
                    return if (layout != null) {
                        layout.requestFocus()
                        focusData(layout.channel)
                        true
                    } else {
                        if (nextFocusItem is TVChannelItemLayout) {
                            focusData(nextFocusItem.channel)
                        }
                        super.dispatchKeyEvent(event)
                    }
                }

            }
        }
        // Reached when the focused view is not a channel item.
        return super.dispatchKeyEvent(event)
    }

    /**
     * Example: with path [A, A2, X] and focus on A3, a sibling of A2, the first path entry with
     * the same parent is A2 at index 1, so X's item is returned. Returns null when the match is
     * the last path entry or no entry shares the parent.
     */
    private fun findNextItemLayout(): TVChannelItemLayout? {
        val focusItemLayout = findFocus()
        if (focusItemLayout is TVChannelItemLayout) {
            val parent = focusItemLayout.channel
            val nextChannelData = selectedPath.firstOrNull {
                it.parent == parent?.parent
            }
            val indexOf = selectedPath.indexOf(nextChannelData)
            if (indexOf >= 0 && indexOf + 1 < selectedPath.size) {
                return findItemLayout(selectedPath[indexOf + 1])
            }
        }
        return null
    }

    private fun isVisible(): Boolean {
        return visibility == View.VISIBLE
    }

    /**
     * Sets each node's parent recursively, with null for root nodes. collectPath and the sibling
     * lookups rely on these links.
     */
    private fun assignParents(parent: TVChannelData?, children: List<TVChannelData>?) {
        children?.forEach {
            it.parent = parent
            assignParents(it, it.subChannel)
        }
    }

    /**
     * Visits the lists in pre-order: the callback gets a list, then each of its non-empty child
     * lists.
     */
    private fun forEachChannel(
        channels: List<TVChannelData>?,
        function: (channels: List<TVChannelData>?) -> Unit
    ) {
        function.invoke(channels)
        channels?.forEach {
            if (!it.subChannel.isNullOrEmpty()) {
                forEachChannel(it.subChannel, function)
            }
        }
    }

    /**
     * Follows the first child until it reaches a node without children, and returns a childless
     * node as it is.
     */
    fun findFirstLeaf(channel: TVChannelData): TVChannelData {
        return if (channel.subChannel.isNullOrEmpty()) {
            channel
        } else {
            // 如果存在子通道则递归查找第一个子通道
            findFirstLeaf(channel.subChannel!!.first())
        }
    }

    /**
     * Depth-first search in list order that tests the condition only on leaves, so inner nodes are
     * never matched.
     */
    fun findChannel(channel: TVChannelData, condition: (TVChannelData) -> Boolean): TVChannelData? {
        if (channel.subChannel.isNullOrEmpty()) {
            if (condition(channel)) {
                return channel
            }
        } else {
            channel.subChannel?.forEach {
                findChannel(it, condition)?.let { data ->
                    return data
                }
            }
        }
        return null
    }

    fun findChannelInList(
        channel: List<TVChannelData>,
        condition: (TVChannelData) -> Boolean
    ): TVChannelData? {
        // Wraps the list in a temporary root so findChannel can search it. For an empty list the
        // wrapper is itself a leaf, and the condition is tested on it.
        return findChannel(TVChannelData().apply {
            subChannel = channel
        }, condition)
    }

    /**
     * Callbacks for item clicks, focus changes and edge presses. onItemClicked receives the
     * clicked channel together with the list it belongs to.
     */
    interface ItemClickListener {
        fun onItemClicked(
            itemLayout: TVChannelItemLayout,
            channelSiblings: List<TVChannelData>,
            clickedChannel: TVChannelData
        )

        fun onItemFocused(
            layout: TVChannelItemLayout,
            hasFocus: Boolean,
            channelSiblings: List<TVChannelData>,
            focusedData: TVChannelData
        )

        /**
         * The body is empty, so implementers need not override it.
         */
        fun onEdgeEvent(direction: Int) {

        }
    }

}
