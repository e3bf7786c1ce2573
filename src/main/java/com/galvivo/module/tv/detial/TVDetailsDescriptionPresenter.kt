/*
 * Fills a leanback description area for a DramaBean. The title is the name, the subtitle lists
 * director and actors, and the body is the brief. A watch-progress line from VideoRecordService
 * goes before the brief when a record exists.
 */
package com.galvivo.module.tv.detial

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter

import com.galvivo.db.service.VideoRecordService
import com.galvivo.net.data.DramaBean
import com.galvivo.utils.utils.StringUtils

/**
 * A Presenter for rendering paragraphs of text describing a movie.
 */
class TVDetailsDescriptionPresenter : AbstractDetailsDescriptionPresenter() {

    override fun onBindDescription(viewHolder: ViewHolder, item: Any) {
        // Any item that is not a DramaBean throws ClassCastException.
        val mVideo = item as DramaBean
        var mPlayProgressDesc = ""
        val videoInfo = VideoRecordService.findByDramaId(mVideo.id)
        // With no record the progress text stays empty, and the body is just the brief.
        if (videoInfo != null) {
            // type 2: series with episodes
            if (videoInfo.type == 2) {
                mPlayProgressDesc += "第${videoInfo.episode}集 ${StringUtils.formatDuration(videoInfo.playPosition)}"
            } else {
                mPlayProgressDesc += StringUtils.formatDuration(videoInfo.playPosition)
            }
            // For example, a type 2 record at episode 3 gives "观看到：第3集 <formatted position> "
            // followed by two newlines, then the brief.
            mPlayProgressDesc = "观看到：$mPlayProgressDesc \n\n"
        }
        viewHolder.title.text = mVideo.name
        viewHolder.subtitle.text = "导演:${mVideo.director} 演员:${mVideo.actor}"
        viewHolder.body.text = "$mPlayProgressDesc${mVideo.brief}"
    }
}
