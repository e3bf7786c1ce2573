// Stand-in for the Xunlei download engine's com.xunlei.downloadlib.XLTaskHelper, written for this
// project (the real library, a native engine, is not available from the registry). Tasks are
// registered but cannot run here: each reports status 3 (failed) with error code
// RESULT_ENGINE_UNAVAILABLE. Torrent files are parsed for real.
package com.xunlei.downloadlib;

import android.content.Context;
import android.util.Log;

import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Task-level engine calls: adding, querying, stopping and deleting download tasks. */
public class XLTaskHelper {
    private static final String TAG = "XLTaskHelper";
    private static final int TASK_FAILED = 3;
    private static final XLTaskHelper INSTANCE = new XLTaskHelper();

    /** Task id to URL of every task the engine holds. */
    private final Map<Long, String> runningTaskMap = new ConcurrentHashMap<>();
    private final Map<Long, XLTaskInfo> taskInfos = new ConcurrentHashMap<>();
    private final AtomicLong nextTaskId = new AtomicLong(1);

    /** Starts the engine; here it only reports that tasks will fail. */
    public static void init(Context context) {
        Log.w(TAG, "native download engine not present in " + context.getPackageName()
                + "; download tasks will report failure");
    }

    public static XLTaskHelper instance() {
        return INSTANCE;
    }

    /** Adds an http/ftp/ed2k or remote .torrent download saving to dir/fileName. */
    public long addThunderTask(String url, String dir, String fileName) {
        return addFailedTask(url, fileName, 0);
    }

    /** Adds a magnet download whose torrent is saved as dir/fileName. */
    public long addMagentTask(String url, String dir, String fileName) {
        return addFailedTask(url, fileName, 0);
    }

    /**
     * Adds a download of the given files (all files when null) of a local torrent into savePath.
     * The reported size is the total of the selected files.
     */
    public long addTorrentTask(String torrentPath, String savePath, int[] fileIndexes) {
        TorrentInfo torrent = getTorrentInfo(torrentPath);
        long size = 0;
        if (torrent.mSubFileInfo != null) {
            for (TorrentFileInfo file : torrent.mSubFileInfo) {
                if (fileIndexes == null || contains(fileIndexes, file.mFileIndex)) {
                    size += file.mFileSize;
                }
            }
        }
        return addFailedTask(torrentPath, new File(torrentPath).getName(), size);
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    private long addFailedTask(String url, String fileName, long fileSize) {
        long taskId = nextTaskId.getAndIncrement();
        XLTaskInfo info = new XLTaskInfo();
        info.mTaskStatus = TASK_FAILED;
        info.mErrorCode = XLDownloadManager.RESULT_ENGINE_UNAVAILABLE;
        info.mFileName = fileName;
        info.mFileSize = fileSize;
        taskInfos.put(taskId, info);
        runningTaskMap.put(taskId, url);
        return taskId;
    }

    /** The task's state; a blank info (status 0) for an id the engine does not hold. */
    public XLTaskInfo getTaskInfo(long taskId) {
        XLTaskInfo info = taskInfos.get(taskId);
        return info != null ? info : new XLTaskInfo();
    }

    /** The live task map: id to URL. */
    public Map<Long, String> getRunningTaskMap() {
        return runningTaskMap;
    }

    public String getRunningUrlByTaskId(long taskId) {
        return runningTaskMap.get(taskId);
    }

    /** The id of the task downloading url, or -1. */
    public long getRunningTaskIdByUrl(String url) {
        for (Map.Entry<Long, String> entry : runningTaskMap.entrySet()) {
            if (entry.getValue().equals(url)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /** Stops the task and drops it from the engine; unknown ids (including -1) are ignored. */
    public void stopTask(long taskId) {
        runningTaskMap.remove(taskId);
        taskInfos.remove(taskId);
    }

    /** Stops the task of url and deletes what it saved at savePath (a file or a folder). */
    public void deleteTask(String url, String savePath) {
        stopTask(getRunningTaskIdByUrl(url));
        deleteRecursively(new File(savePath));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** A playable address for a local file being downloaded: with no local server here, its path. */
    public String getLoclUrl(String filePath) {
        return filePath;
    }

    /** Parses the local .torrent file; a blank TorrentInfo when it cannot be read. */
    public TorrentInfo getTorrentInfo(String torrentPath) {
        try {
            return TorrentFileReader.read(torrentPath);
        } catch (Exception e) {
            Log.w(TAG, "cannot read torrent " + torrentPath, e);
            return new TorrentInfo();
        }
    }
}
