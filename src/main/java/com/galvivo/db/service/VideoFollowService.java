/*
 * Reads, adds, refreshes and deletes VideoFollow rows matched on dramaId through DBFlow queries.
 * addFollow and updateDrama both copy a DramaBean and the playing path and position into a row
 * through fill and then save it; updateDrama first looks the row up with getFollow.
 */
package com.galvivo.db.service;

import com.galvivo.db.VideoFollow;
import com.galvivo.db.VideoFollow_Table;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * The dramas the user follows, one row per drama, with the episode and position last played.
 */
public class VideoFollowService {

    public static VideoFollow getFollow(int dramaId) {
        // querySingle answers null when no row has this dramaId, and updateDrama relies on that to
        // skip unfollowed dramas.
        return SQLite.select().from(VideoFollow.class)
                .where(VideoFollow_Table.dramaId.eq(dramaId)).querySingle();
    }

    public static void addFollow(DramaBean drama, String videoPath, float progress, float duration) {
        fill(new VideoFollow(), drama, videoPath, progress).save();
    }

    /**
     * Refreshes a followed drama's row; a drama that is not followed is left alone.
     */
    public static void updateDrama(DramaBean drama, String videoPath, float progress, float duration) {
        VideoFollow follow = getFollow(drama.getId());
        if (follow != null) {
            fill(follow, drama, videoPath, progress).save();
        }
    }

    public static void removeFollow(int dramaId) {
        // Deletes every row with this dramaId, not just the first.
        SQLite.delete().from(VideoFollow.class)
                .where(VideoFollow_Table.dramaId.eq(dramaId)).execute();
    }

    private static VideoFollow fill(VideoFollow follow, DramaBean drama, String videoPath, float progress) {
        follow.setDramaId(drama.getId());
        follow.setName(drama.getName());
        follow.setType(drama.getType());
        follow.setSubtitle(drama.getRemark());
        // Without a cover image the cover url keeps whatever the object already held.
        if (drama.getCoverImage() != null) {
            follow.setCoverUrl(drama.getCoverImage().getThumbnailPath());
        }
        // The cast drops the fraction: 12.9 becomes 12.
        follow.setPlayPosition((int) progress);
        if (drama.getVideos() != null) {
            for (DramaVideosBean video : drama.getVideos()) {
                // Each video whose path equals videoPath sets the episode, so the last match wins;
                // with no match the episode keeps its earlier value.
                if (video.getPath() != null && video.getPath().equals(videoPath)) {
                    follow.setEpisode(video.getEpisode());
                }
            }
        }
        return follow;
    }
}
