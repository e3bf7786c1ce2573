/*
 * This works as a plain (List?) -> Unit callback. The contains check relies on how TVChannelData
 * defines equality, and a null list does nothing.
 */
package com.galvivo.module.tv.live

// 按已选频道列表更新每个频道的选中状态
internal class SelectionUpdater(
    private val menuView: TVChannelMenuView
) : (List<TVChannelData>?) -> Unit {
    override fun invoke(list: List<TVChannelData>?) {
        list?.forEach { data ->
            data.isSelected = menuView.selectedChannels.contains(data)
        }
    }
}
