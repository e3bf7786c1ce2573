package com.galvivo.module.tv.live

import android.text.TextUtils
import com.galvivo.db.service.TVLiveService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TVLiveRecordHelper {
    private val historyChannel: TVChannelData = TVChannelData().apply {
        name = "观看历史"
        des = "历史记录"
        subChannel = arrayListOf()
    }

    private fun queryRecordChannels(): List<TVChannelData>? =
        TVLiveService.listRecent(TVLiveService.maxRecords)?.let { list ->
            ArrayList<TVChannelData>(10).apply {
                for (data in list) {
                    add(TVChannelData().apply {
                        name = data?.name
                        des = data?.des
                        icon = data?.icon
                        url = data?.url
                    })
                }
            }
        }

    fun getLastRecord(): TVChannelData? =
        TVLiveService.findLatest()?.let {
            TVChannelData().apply {
                name = it.name
                des = it.des
                icon = it.icon
                url = it.url
            }
        }

    fun saveRecord(channelList: MutableList<TVChannelData>, channel: TVChannelData) {
        // Channels opened from the history group are already records, so replaying one neither
        // saves it again nor rebuilds the group.
        if (channel.parent == historyChannel) return
        // only playable leaf channels are recorded
        if (channel.subChannel.isNullOrEmpty() && TextUtils.isEmpty(channel.url).not()) {
            TVLiveService.saveChannel(channel)
            updateRecords(channelList)
        }
    }

    fun updateRecords(channels: MutableList<TVChannelData>) {
        // The one shared history group is appended to the caller's list once, on the caller's
        // (main) thread, so a list handed to the menu right after holds it; later calls only
        // refill its children.
        if (channels.contains(historyChannel).not()) {
            channels.add(historyChannel)
        }
        GlobalScope.launch(Dispatchers.IO) {
            val records = queryRecordChannels()
            withContext(Dispatchers.Main) {
            // Children are cleared before the refill, so a null result leaves the group empty.
            historyChannel.subChannel.clear()
            records?.let { list ->
                list.forEach { channel ->
                    channel.parent = historyChannel
                }
                historyChannel.subChannel.addAll(list)
                historyChannel.size = TVPlayListParser.countChannels(historyChannel)
                TVPlayListParser.traverseChannels(historyChannel.subChannel) { datas ->
                    datas?.forEach { child ->
                        child.size = TVPlayListParser.countChannels(child)
                    }
                }
            }
            }
        }
    }
}
