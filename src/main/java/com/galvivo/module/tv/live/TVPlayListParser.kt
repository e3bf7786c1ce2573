/*
 * Builds the live TV channel tree once per process. readChannelInfo loads the configured channels
 * on the Default dispatcher, then handleChannelData downloads each channel's playlist file into
 * the cache dir and parses its #EXTINF entries into child channels. After that, every node's size
 * is set to its leaf count. traverseChannels and countChannels walk the tree level by level and
 * are also used by TVLiveRecordHelper. The built list stays in cachedChannels, and parsing moves
 * the shared currentEntry cursor, so parseM3uFile calls must not overlap.
 */
package com.galvivo.module.tv.live

import android.text.TextUtils
import com.galvivo.net.NetHelper
import com.galvivo.net.data.ConfigTvLive
import com.galvivo.net.download.sample.SimpleDownloader
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.debug.DLog
import com.galvivo.utils.encrypt.Md5Utils
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TVPlayListParser {

    /**
     * Processed top-level list; once set, readChannelInfo returns it without reloading or
     * downloading again.
     */
    private var cachedChannels: MutableList<TVChannelData>? = null
    /**
     * Entry whose #EXTINF header has been read but whose URL line has not come yet; reset at the
     * start of each parse.
     */
    private var currentEntry: M3u8DataBean? = null

    // downloads the playlist into the cache dir and returns the local file path
    private fun downloadToCache(playlistUrl: String): String {
        // The file name is the MD5 of the source URL, so the same playlist always maps to the same
        // cache file.
        val dir = GlobalApp.getApplication().getCacheDir().path
        val fileName = Md5Utils.getMd5String(playlistUrl) + ".m3u"
        val filePath = "$dir/$fileName"
        val downProxyUrl = NetHelper.formatUrl(playlistUrl)
        try {
            DLog.e("download", downProxyUrl)
            SimpleDownloader
                .getInstance()
                .download(downProxyUrl, filePath, object : SimpleDownloader.OnDownloadListener {
                    override fun onDownloadProgress(path: String?, downloaded: Long, total: Long) {}
                    override fun onDownloadFinished(path: String?, success: Boolean) = success
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The path is returned even when the download throws; handleChannelData checks that the
        // file exists before parsing it.
        return filePath
    }

    /**
     * Returns the text of the last match, not a capture group, with the key cut off by position.
     * Without "=" in the pattern only the first char is dropped: ",(.*)" on "#EXTINF:-1,News"
     * gives "News". With "=", the match keeps the pattern's key prefix: for tvg-id="(.*?)" the "="
     * sits at 6, so tvg-id="abc" yields substring(8, 11) = "abc". No match, or a failing pattern,
     * gives an empty string.
     */
    private fun matchFirstGroup(pattern: String?, line: String?): String {
        var result = ""
        try {
            val p = Pattern.compile(pattern)
            val matcher = p.matcher(line)
            while (matcher.find()) {
                val start = pattern?.indexOf("=") ?: -1
                result = if (start == -1) {
                    matcher.group(0).substring(1, matcher.group(0).length)
                } else {
                    matcher.group(0).substring(start + 2, matcher.group(0).length - 1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun handleChannelData(list: List<TVChannelData>): List<TVChannelData> {
        // Downloads happen only on the first build, since readChannelInfo returns early once the
        // cache is set.
        if (cachedChannels == null) {
            // download the m3u playlists and add their channels
            TVPlayListParser.traverseChannels(list) { channels ->
                channels?.forEach { channel ->
                    if (!TextUtils.isEmpty(channel.file)) {
                        val pst = downloadToCache(channel.file!!)
                        if (File(pst).exists()) {
                            // parse m3u file
                            val data: List<TVChannelData> = parseM3uFile(pst)
                            // Parsed entries are appended to the node being visited, so
                            // traverseChannels then descends into them too.
                            channel.subChannel.addAll(data)
                        }
                    }
                }
            }
        }
        // Only the top-level list is copied; the nodes are shared with the config list.
        cachedChannels = list.toMutableList()
        // Sizes are set after the playlists are merged, so a group also counts the leaves from its
        // parsed playlists.
        TVPlayListParser.traverseChannels(list) { channels ->
            channels?.forEach { channel ->
                channel.size = countChannels(channel)
            }
        }
        return cachedChannels!!
    }

    // parse m3u8 urls from m3u file simply
    private fun parseM3uFile(file: String): List<TVChannelData> {
        val channelList = mutableListOf<M3u8DataBean>()
        currentEntry = null
        TVPlayListParser.readLines(file) { i: Int, s: String? ->
            if (s != null && s.startsWith("#EXTINF") && currentEntry == null) {
                val tvgId = matchFirstGroup("tvg-id=\"(.*?)\"", s)
                val title = matchFirstGroup(",(.*)", s)
                val logo = matchFirstGroup("tvg-logo=\"(.*?)\"", s)
                // group-title is matched but its value is dropped.
                matchFirstGroup("group-title=\"(.*?)\"", s)
                if (currentEntry == null) {
                    currentEntry = M3u8DataBean()
                }
                currentEntry?.tvgId = tvgId
                currentEntry?.title = title
                currentEntry?.setLogo(logo)
            } else {
                if (currentEntry != null) {
                    currentEntry?.urls?.add(s ?: "")
                    if (!channelList.contains(currentEntry)) {
                        channelList.add(currentEntry!!)
                    }
                    currentEntry = null
                }
            }
        }
        val subChannel: MutableList<TVChannelData> = mutableListOf()
        // Each entry becomes a leaf, with the title as name, the tvg-id as des and the first URL
        // as url.
        channelList.forEach { bean ->
            TVChannelData().apply {
                name = bean.title
                des = bean.tvgId
                url = bean.urls.firstOrNull()
                subChannel.add(this)
            }
        }
        return subChannel
    }

    private fun readLines(playlist: String, callBack: (index: Int, line: String?) -> Unit) {
        try {
            // Lines are passed on with a 0-based index. On an IOException, lines already delivered
            // stay processed and the rest are skipped.
            val reader: BufferedReader = BufferedReader(FileReader(playlist))
            var lineCount: Int = 0
            var line: String?
            while (true) {
                line = reader.readLine()
                if (line == null) {
                    break
                }
                callBack.invoke(lineCount++, line)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    suspend fun readChannelInfo(): List<TVChannelData> = withContext(Dispatchers.Default) {
        cachedChannels?.let {
            return@withContext it
        }
        // Reached only while nothing is cached; handleChannelData stores the result for later
        // calls.
        val list: List<TVChannelData> = ConfigTvLive.getChannels(ConfigTvLive.getConfig())
        handleChannelData(list)
    }

    /**
     * Hands the callback each sibling list, starting with the given list itself, even when it is
     * null or empty. It then recurses depth-first into every non-empty subChannel list, so empty
     * child lists are never passed.
     */
    fun traverseChannels(list: List<TVChannelData>?, callBack: ((channels: List<TVChannelData>?) -> Unit)) {
        callBack.invoke(list)
        list ?: return
        list.forEach { datas ->
            val child = datas.subChannel
            if (!child.isNullOrEmpty()) {
                traverseChannels(datas.subChannel, callBack)
            }
        }
    }

    /**
     * Counts the leaves (nodes with a null or empty subChannel) in the channel's subtree, the
     * channel included. A group with one leaf child and one child holding 3 leaves gives 4; a leaf
     * alone gives 1.
     */
    fun countChannels(channel: TVChannelData): Int {
        var count = 0
        traverseChannels(listOf(channel)) { channels ->
            channels?.forEach { child ->
                if (child.subChannel.isNullOrEmpty()) {
                    count++
                }
            }
        }
        return count
    }

    /**
     * urls can hold several values, but parseM3uFile adds one URL per entry and reads only the
     * first.
     */
    class M3u8DataBean {
        var tvgId: String? = null
        var title: String? = null
        val urls: MutableList<String> = mutableListOf()

        // the logo is not kept
        fun setLogo(logo: String?) {}
    }
}
