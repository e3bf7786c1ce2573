/*
 * Persists video watch history as VideoRecord rows, one per drama as written by saveDrama. Each
 * row stores the play position, the episode details and the whole DramaBean as JSON. Writes and
 * paged reads run off the main thread, on an AsyncTask or the ThreadPools executor, and AsyncTask
 * results reach OnLoadListener on the main thread. findByDramaId and getPlayPosition query
 * synchronously on the caller's thread.
 */
package com.galvivo.db.service;

import android.os.AsyncTask;

import com.galvivo.db.VideoRecord;
import com.galvivo.db.VideoRecord_Table;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.GsonHelper;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoRecordService {
    /**
     * Callback for the AsyncTask-based calls; deleteByIds passes null rather than a list.
     */
    public interface OnLoadListener {
        void onSuccess(List<VideoRecord> records);
    }

    /**
     * Loads each id and deletes the row if it is present, so unknown ids are skipped. The listener
     * runs once after all deletes finish and must not be null.
     */
    public static void deleteByIds(List<Integer> ids, OnLoadListener listener) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                for (int i = 0; i < ids.size(); i++) {
                    VideoRecord record = SQLite.select().from(VideoRecord.class)
                            .where(VideoRecord_Table.id.eq(ids.get(i))).querySingle();
                    if (record != null) {
                        record.delete();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void videoRecords) {
                super.onPostExecute(videoRecords);
                listener.onSuccess(null);
            }
        }.execute();


    }

    /**
     * Orders by update time ascending, so when the drama has several rows the earliest-updated one
     * is returned. Returns null if there are none.
     */
    public static VideoRecord findByDramaId(int dramaId) {
        return SQLite.select().from(VideoRecord.class)
                .where(VideoRecord_Table.dramaId.eq(dramaId))
                .orderBy(OrderBy.fromNameAlias(VideoRecord_Table.updateTime.getNameAlias()))
                .querySingle();
    }

    /**
     * Scans linearly and returns the first video whose path equals path, or null.
     */
    private static DramaVideosBean findVideoByPath(List<DramaVideosBean> videos, String path) {
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getPath().equals(path)) {
                return videos.get(i);
            }
        }
        return null;
    }

    /**
     * The page number is zero-based: page 2 with size 20 skips 40 rows and returns rows 40 to 59,
     * oldest update first.
     */
    public static void listPage(int page, int size, OnLoadListener listener) {
        new AsyncTask<Void, Void, List<VideoRecord>>() {
            @Override
            protected List<VideoRecord> doInBackground(Void... voids) {
                return SQLite.select().from(VideoRecord.class)
                        .offset(page * size)
                        .limit(size)
                        .orderBy(OrderBy.fromNameAlias(VideoRecord_Table.updateTime.getNameAlias())).queryList();
            }

            @Override
            protected void onPostExecute(List<VideoRecord> videoRecords) {
                super.onPostExecute(videoRecords);
                listener.onSuccess(videoRecords);
            }
        }.execute();


    }

    /**
     * Returns -1 when no row matches both the drama and the path, so callers can tell a missing
     * position from position 0.
     */
    public static int getPlayPosition(int dramaId, String component) {
        VideoRecord record = SQLite.select().from(VideoRecord.class)
                .where(VideoRecord_Table.dramaId.eq(dramaId))
                .and(VideoRecord_Table.path.eq(component)).querySingle();
        if (record == null) {
            return -1;
        }
        return record.getPlayPosition();

    }

    /**
     * Runs on the thread pool and returns at once, so a read right after this call may not see the
     * new row. The drama's previous row is deleted and a new one inserted, rather than updated.
     */
    public static void saveDrama(DramaBean dramaBean, String component, float progress, float duration) {
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                VideoRecord record = SQLite.select().from(VideoRecord.class)
                        .where(VideoRecord_Table.dramaId.eq(dramaBean.getId()))
                        .querySingle();
                if (null != record) record.delete();
                record = new VideoRecord();
                // The casts truncate toward zero; for example, a progress of 12.9 is stored as 12.
                record.setPlayPosition((int) progress);
                record.setDuration((int) duration);
                record.setUpdateTime(new Date());
                record.setBrief(dramaBean.getBrief());
                record.setPath(component);
                record.setDramaId(dramaBean.getId());
                record.setName(dramaBean.getName());
                record.setType(dramaBean.getType());
                if (dramaBean.getCoverImage() != null) {
                    record.setCoverUrl(dramaBean.getCoverImage().getThumbnailPath());
                }
                // Episode and season are filled only when component matches a video path in the
                // drama; otherwise they keep their defaults.
                DramaVideosBean videoBean = findVideoByPath(dramaBean.getVideos(), component);
                if (null != videoBean) {
                    record.setVideoPath(videoBean.getPath());
                    record.setEpisode(videoBean.getEpisode());
                    record.setSeason(videoBean.getSeason());
                }
                record.setDramaJson(GsonHelper.getInstance().toJson(dramaBean));
                record.save();
            }
        });
    }

}
