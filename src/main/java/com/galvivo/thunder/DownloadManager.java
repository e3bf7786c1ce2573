/*
 * Runs download tasks through the XLTaskHelper library and keeps their database records and a
 * listener up to date. addTask classifies a URL with ThunderUtils, starts a library task of the
 * matching kind and, for non-temporary tasks, saves a DownloadRecord; a URL that already has a
 * record is resumed or re-added instead. A Timer calls run() every two seconds, which copies each
 * recorded running task's progress into its record and posts a model. Posts go through a Handler,
 * so failures (what -1) and updates (what 0) reach the weakly held OnThunderListener on the
 * handler's thread rather than on the timer thread.
 */
package com.galvivo.thunder;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galvivo.db.DownloadRecord;
import com.galvivo.db.service.DownloadService;
import com.galvivo.plugin.thunder.OnThunderListener;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.encrypt.Md5Utils;
import com.xunlei.downloadlib.XLDownloadManager;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends TimerTask so that run() holds the polling step; startTimer schedules a wrapper task that
 * calls run() rather than scheduling this object.
 */
public class DownloadManager extends TimerTask {
    private static DownloadManager instance;
    /**
     * Held weakly so the static manager does not keep a listener alive; once the listener is
     * collected, callbacks are silently dropped.
     */
    private WeakReference<OnThunderListener> listenerRef;
    private List<DownloadRecord> records;
    private Timer timer;
    /**
     * A Handler built with no Looper binds to the looper of the thread that creates the manager,
     * so that thread must have a looper, and it receives every listener callback.
     */
    private final WorkHandler workHandler = new WorkHandler(this);

    /**
     * Returns the single shared manager and builds it on the first call, so the first caller's
     * thread owns the work handler.
     */
    public static DownloadManager getInstance() {
        synchronized (DownloadManager.class) {
            if (instance == null) {
                synchronized (DownloadManager.class) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Polling starts in the constructor, so the instance from getInstance begins querying the
     * library at once.
     */
    public DownloadManager() {
        startTimer();
    }

    private static class WorkHandler extends Handler {
        /**
         * Weak so queued messages do not keep the manager reachable; messages that arrive after it
         * is collected are ignored.
         */
        public WeakReference<DownloadManager> managerRef;

        public WorkHandler(DownloadManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            WeakReference<DownloadManager> weakReference = this.managerRef;
            if (weakReference != null && weakReference.get() != null) {
                this.managerRef.get().handleWorkMessage(msg);
            }
        }
    }

    /**
     * Dispatches on msg.what: -1 carries the Exception caught in addTask and calls
     * onDownloadFailure, and 0 carries a ThunderTaskModel and calls onDownloadUpdate; any other
     * code does nothing.
     */
    private void handleWorkMessage(Message msg) {
        ThunderTaskModel model;
        if (msg.what == -1) {
            WeakReference<OnThunderListener> weakReference = this.listenerRef;
            if (!(weakReference == null || weakReference.get() == null)) {
                this.listenerRef.get().onDownloadFailure((Exception) msg.obj);
            }
            DLog.d(true);
        }
        if (msg.what == 0) {
            WeakReference<OnThunderListener> weakReference2 = this.listenerRef;
            // The null checks on msg.obj mean an update reaches the listener only when a model is
            // present.
            if (!(weakReference2 == null || weakReference2.get() == null || msg.obj == null || (model = (ThunderTaskModel) msg.obj) == null)) {
                this.listenerRef.get().onDownloadUpdate(model);
            }
        }
    }

    /**
     * Messages are queued rather than handled inline, so callers on the timer thread or any other
     * thread never invoke the listener directly.
     */
    private void sendWorkMessage(int what, Object object) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        this.workHandler.sendMessage(msg);
    }

    /**
     * Returns the library task id, or -1 when the URL type is -1, when no branch assigns an id, or
     * when an exception is thrown before assignment. The first call for a URL creates the task
     * and, unless isTemp is set, a record; later calls reuse the running task or add it again.
     */
    public long addTask(String url, boolean isTemp, int[] fileIndexs, String originUrl, String name, String cover, String ext) {
        long taskId = -1;
        try {
            int type = ThunderUtils.getUrlType(url);
            if (type != -1) {
                TorrentInfo torrentInfo = null;
                // An existing record marks the URL as known, and the else branch then resumes it
                // instead of creating a new record.
                if (DownloadService.findRecord(url) == null) {
                    DownloadRecord record = new DownloadRecord();
                    String savePath = ThunderUtils.getSavePath(url);
                    String fileName = ThunderProvider.getInstance().getUrlName(url);
                    // m3u8 downloads are named from the URL's MD5 plus .ts, so each playlist URL
                    // gets its own file name.
                    if (url.endsWith("m3u8")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(Md5Utils.getMd5String(url));
                        sb.append(".ts");
                        fileName = sb.toString();
                    }
                    if (type == 0) {
                        taskId = XLTaskHelper.instance().addThunderTask(url, BaseConst.getDownloadDir(), fileName);
                    }
                    if (type == 2) {
                        taskId = XLTaskHelper.instance().addThunderTask(url, BaseConst.getTorrentDir(), fileName);
                    }
                    if (type == 1) {
                        taskId = XLTaskHelper.instance().addMagentTask(url, BaseConst.getTorrentDir(), fileName);
                    }
                    if (type == 4) {
                        torrentInfo = getTorrentInfo(url);
                        // Without a selection, download the media files of the torrent
                        if (fileIndexs == null && getTorrentFileIndexes(url).length > 1) {
                            // getTorrentFileIndexes returns {media, other}, so element 0 is the
                            // media group; for example, files 0 a.mkv, 1 b.txt and 2 c.mp4 give
                            // {0, 2}.
                            fileIndexs = getTorrentFileIndexes(url)[0];
                        }
                        taskId = XLTaskHelper.instance().addTorrentTask(url, savePath, fileIndexs);
                    }
                    // When isTemp is set and no record existed, none is written, so run() skips
                    // the task and no progress update reaches the listener.
                    if (!isTemp) {
                        record.setSavePath(savePath);
                        record.setTaskType(type);
                        record.setUrl(url);
                        record.setUpdateTime(new Date());
                        if (torrentInfo != null) {
                            record.setName(torrentInfo.mInfoHash);
                        }
                        // Empty optional fields are stored as "", and an empty name falls back to
                        // the file name derived above.
                        if (TextUtils.isEmpty(name)) {
                            name = fileName;
                        }
                        record.setName(name);
                        if (TextUtils.isEmpty(originUrl)) {
                            originUrl = "";
                        }
                        record.setOriginUrl(originUrl);
                        if (TextUtils.isEmpty(cover)) {
                            cover = "";
                        }
                        record.setCover(cover);
                        if (TextUtils.isEmpty(ext)) {
                            ext = "";
                        }
                        record.setExt(ext);
                        DownloadService.saveOrUpdateRecord(record);
                    }
                } else {
                    // A task already running for the URL is reused. -1 means none is running, so
                    // the task is added again with the same directories as the creating branch.
                    taskId = XLTaskHelper.instance().getRunningTaskIdByUrl(url);
                    if (taskId == -1) {
                        if (type == 0) {
                            taskId = XLTaskHelper.instance().addThunderTask(url, BaseConst.getDownloadDir(), ThunderUtils.getFileNameFromUrl(url));
                        }
                        if (type == 2) {
                            taskId = XLTaskHelper.instance().addThunderTask(url, BaseConst.getTorrentDir(), ThunderUtils.getFileNameFromUrl(url));
                        }
                        if (type == 1) {
                            String fileName2 = ThunderUtils.getTaskNameFromUrl(url) + ".torrent";
                            taskId = XLTaskHelper.instance().addMagentTask(url, BaseConst.getTorrentDir(), fileName2);
                        }
                        if (type == 4) {
                            String savePath2 = BaseConst.getDownloadDir() + "/" + Md5Utils.getMd5String(url) + "/";
                            taskId = XLTaskHelper.instance().addTorrentTask(url, savePath2, fileIndexs);
                        }
                    } else if (XLTaskHelper.instance().getTaskInfo(taskId).mTaskStatus == 3) {
                        if (XLDownloadManager.getInstance().startTask(taskId) != 9000) {
                            DLog.d("启动任务失败！");
                            XLTaskHelper.instance().stopTask(taskId);
                            if (XLDownloadManager.getInstance().startTask(taskId) != 9000) {
                                DLog.d("删除任务后启动失败！");
                            } else {
                                DLog.d("启动成功！");
                            }
                        } else {
                            DLog.d("启动成功！");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed and posted as a what -1 message, and the id assigned so far
            // is still returned.
            e.printStackTrace();
            sendWorkMessage(-1, e);
        }
        return taskId;
    }

    /**
     * Splits the torrent's files with ThunderUtils.isMediaFile into two arrays that keep the
     * torrent's order: [0] holds the media indexes and [1] the rest. Missing torrent info or
     * sub-file info gives two empty arrays.
     */
    public int[][] getTorrentFileIndexes(String url) {
        TorrentInfo torrentInfo = getTorrentInfo(url);
        List<Integer> list = new ArrayList<>();
        List<Integer> list2 = new ArrayList<>();
        if (!(torrentInfo == null || torrentInfo.mSubFileInfo == null)) {
            for (int i = 0; i < torrentInfo.mSubFileInfo.length; i++) {
                if (ThunderUtils.isMediaFile(torrentInfo.mSubFileInfo[i].mFileName)) {
                    list.add(Integer.valueOf(torrentInfo.mSubFileInfo[i].mFileIndex));
                } else {
                    list2.add(Integer.valueOf(torrentInfo.mSubFileInfo[i].mFileIndex));
                }
            }
        }
        int[][] indexs = {new int[list.size()], new int[list2.size()]};
        for (int i2 = 0; i2 < list.size(); i2++) {
            indexs[0][i2] = list.get(i2).intValue();
        }
        for (int i3 = 0; i3 < list2.size(); i3++) {
            indexs[1][i3] = list2.get(i3).intValue();
        }
        return indexs;
    }

    public TorrentInfo getTorrentInfo(String url) {
        return XLTaskHelper.instance().getTorrentInfo(url);
    }

    /**
     * Replaces any earlier listener, so only the most recent one is notified.
     */
    public void setThunderListener(OnThunderListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * Delay 0 runs the first poll immediately. Timer accepts a given TimerTask only once, so each
     * call schedules a new TimerTask that delegates to run().
     */
    public void startTimer() {
        // Cancelling the old Timer ends its thread, so calling startTimer again leaves a single
        // poll running.
        Timer timer2 = this.timer;
        if (timer2 != null) {
            timer2.cancel();
        }
        this.timer = new Timer();
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                DownloadManager.this.run();
            }
        }, 0, 2000);
    }

    /**
     * Stops the running task for the URL, then posts the record's current model immediately; with
     * no record, toTaskModel yields an empty model.
     */
    public void stopTask(String url) {
        XLTaskHelper.instance().stopTask(XLTaskHelper.instance().getRunningTaskIdByUrl(url));
        sendWorkMessage(0, ThunderUtils.toTaskModel(DownloadService.findRecord(url)));
    }

    public void stopAllTasks() {
        // URLs are copied out first, so the stop calls run over a separate list rather than the
        // map being iterated.
        List<String> ulrs = new ArrayList<>();
        Map<Long, String> taskMap = XLTaskHelper.instance().getRunningTaskMap();
        for (Map.Entry<Long, String> pair : taskMap.entrySet()) {
            ulrs.add(pair.getValue());
        }
        for (int a = 0; a < ulrs.size(); a++) {
            XLTaskHelper.instance().stopTask(XLTaskHelper.instance().getRunningTaskIdByUrl(ulrs.get(a)));
        }
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        this.records = DownloadService.listRecords();
        Map<Long, String> runningMap = XLTaskHelper.instance().getRunningTaskMap();
        // Holds the helper instance's monitor across the loop, so code that synchronizes on the
        // same object does not interleave with a poll.
        synchronized (XLTaskHelper.instance()) {
            for (Long taskId : runningMap.keySet()) {
                // Running tasks without a record, such as temporary ones, are skipped.
                DownloadRecord record = DownloadService.findRecord(runningMap.get(taskId));
                if (record != null) {
                    XLTaskInfo taskInfo = XLTaskHelper.instance().getTaskInfo(taskId);
                    record.setFileName(taskInfo.mFileName);
                    record.setCurSize(taskInfo.mDownloadSize);
                    record.setErrorCode(taskInfo.mErrorCode);
                    record.setTotalSize(taskInfo.mFileSize);
                    record.setTaskStatus(taskInfo.mTaskStatus);
                    record.save();
                    ThunderTaskModel model = ThunderUtils.toTaskModel(record);
                    model.setSpeed(taskInfo.mDownloadSpeed);
                    sendWorkMessage(0, model);
                }
            }
        }
    }
}
