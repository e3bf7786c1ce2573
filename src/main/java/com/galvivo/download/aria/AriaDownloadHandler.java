package com.galvivo.download.aria;

import android.text.TextUtils;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.HttpOption;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadReceiver;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.download.target.HttpNormalTarget;
import com.arialyy.aria.core.processor.IHttpFileLenAdapter;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.orm.DbEntity;
import com.arialyy.aria.util.RecordUtil;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.encrypt.Md5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's download tasks over Aria: created, started, stopped, restarted, resumed and deleted by
 * task id, listed by state, and each change of a task handed on to the registered listeners.
 * Aria must be initialised (Aria.init) before the first getInstance.
 */
public class AriaDownloadHandler implements DownloadTaskListener {

    /** What happened to a task; the names are those of Aria's task callbacks. */
    public enum AriaTaskStatus {
        onWait, onPre, onTaskPre, onTaskResume, onTaskStart, onTaskStop, onTaskCancel, onTaskFail,
        onTaskComplete, onTaskRunning, onNoSupportBreakPoint
    }

    public interface OnTaskChangedListener {
        void onTaskChanged(AriaTaskStatus status, DownloadTask task);
    }

    private static AriaDownloadHandler sInstance;

    private final List<OnTaskChangedListener> mListeners = new CopyOnWriteArrayList<>();

    public static synchronized AriaDownloadHandler getInstance() {
        if (sInstance == null) {
            sInstance = new AriaDownloadHandler();
        }
        return sInstance;
    }

    private AriaDownloadHandler() {
        receiver().register();
    }

    private DownloadReceiver receiver() {
        return Aria.download(this);
    }

    /**
     * The task taskId. Files go to the app's own folder, which needs no storage permission, so
     * Aria's permission check is left out. The file's length is read by {@link FileLength}.
     */
    private HttpNormalTarget task(long taskId) {
        return receiver().load(taskId).option(httpOption()).ignoreCheckPermissions();
    }

    private static HttpOption httpOption() {
        return new HttpOption().setFileLenAdapter(new FileLength());
    }

    /**
     * The file's length from the answer's headers, whatever the case of their names (HTTP names
     * are case-insensitive): Content-Length, else the total of Content-Range; -1 when neither says.
     * Aria's own reading looks them up under one spelling only, which the JVM's connection, unlike
     * Android's, does not match when the server spells them otherwise ("Content-length").
     */
    private static class FileLength implements IHttpFileLenAdapter {
        @Override
        public long handleFileLen(Map<String, List<String>> headers) {
            String length = null;
            String range = null;
            for (Map.Entry<String, List<String>> h : headers.entrySet()) {
                if (h.getKey() == null || h.getValue() == null || h.getValue().isEmpty()) continue;
                if (h.getKey().equalsIgnoreCase("Content-Length")) length = h.getValue().get(0);
                if (h.getKey().equalsIgnoreCase("Content-Range")) range = h.getValue().get(0);
            }
            if (!TextUtils.isEmpty(length)) return Long.parseLong(length.trim());
            if (range != null && range.indexOf('/') >= 0 && !range.endsWith("*")) {
                return Long.parseLong(range.substring(range.indexOf('/') + 1).trim());
            }
            return -1;
        }
    }

    /**
     * Creates and starts a task saving url as fileName in the download folder; str is kept with the
     * task (its extend field). Returns the task id, -1 when Aria refuses the task.
     */
    public long createTask(String url, String fileName, String str) {
        return receiver().load(url)
                .setFilePath(BaseConst.getDownloadDir() + fileName)
                .option(httpOption())
                .ignoreCheckPermissions()
                .setExtendField(str)
                .create();
    }

    /**
     * Queues the download of one episode of the drama called name; several episodes share the name,
     * so the file is named after the drama and the url. json describes the episode.
     */
    public long addDownloadTask(String url, String name, String json) {
        String fileName = name + "_" + Md5Utils.getMd5String(url).substring(0, 8) + extensionOf(url);
        return createTask(url, fileName, json);
    }

    /** The url's file extension (".mp4"), without query or fragment; "" when it has none. */
    private static String extensionOf(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        path = path.substring(path.lastIndexOf('/') + 1);
        int dot = path.lastIndexOf('.');
        return dot > 0 ? path.substring(dot) : "";
    }

    public void startTask(long taskId) {
        task(taskId).resume();
    }

    public void stopTask(long taskId) {
        task(taskId).stop();
    }

    /**
     * Starts a failed task again from its first byte. Aria's reStart starts again the task object
     * it has just cancelled, which stops at once; here the failed run's record and parts go, the
     * task stays, and it starts as a new one.
     */
    public void restartTask(long taskId) {
        DownloadEntity entity = receiver().getDownloadEntity(taskId);
        RecordUtil.delTaskRecord(entity.getFilePath(), entity.getTaskType(), true, false);
        startTask(taskId);
    }

    /** Deletes the task with its file. */
    public void deleteTask(long taskId) {
        task(taskId).cancel(true);
    }

    /**
     * Starts every task that is not complete, each as {@link #startTask} does: Aria's own resume of
     * all rebuilds the tasks without their options, so a task of an earlier run reads no length.
     */
    public void resumeAllTasks() {
        List<DownloadEntity> unfinished = receiver().getAllNotCompleteTask();
        if (unfinished != null) {
            for (DownloadEntity entity : unfinished) {
                startTask(entity.getId());
            }
        }
    }

    /** Deletes every task with its file. */
    public void removeAllTasks() {
        receiver().removeAllTask(true);
    }

    /** Every task, of any state; an empty list when there is none (Aria answers null then). */
    public List<DownloadEntity> getDownloadEntities() {
        List<DownloadEntity> tasks = receiver().getTaskList();
        return tasks == null ? new ArrayList<>() : tasks;
    }

    /** The task of url, null when there is none. */
    public DownloadEntity getDownloadEntity(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return receiver().getFirstDownloadEntity(url);
    }

    /** The running tasks, null when none is running. */
    public List<DownloadEntity> getDownloadingTasks() {
        List<DownloadEntity> running = receiver().getDRunningTask();
        return running == null || running.isEmpty() ? null : running;
    }

    /** Page pageIndex (from 1) of the tasks not complete, pageSize a page; null past the last one. */
    public List<DownloadEntity> getUnfinishedTasks(int pageIndex, int pageSize) {
        return receiver().getAllNotCompleteTask(pageIndex, pageSize);
    }

    /** Page pageIndex (from 1) of the complete tasks, pageSize a page; null past the last one. */
    public List<DownloadEntity> getCompletedTasks(int pageIndex, int pageSize) {
        // Aria's getAllCompleteTask(int, int) answers every complete task, whatever the page.
        return DbEntity.findDatas(DownloadEntity.class, pageIndex, pageSize,
                "isGroupChild=? and downloadPath!='' and isComplete=?", "false", "true");
    }

    public int getDownloadedCount() {
        List<DownloadEntity> completed = receiver().getAllCompleteTask();
        return completed == null ? 0 : completed.size();
    }

    public void addOnTaskChangedListener(OnTaskChangedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnTaskChangedListener(OnTaskChangedListener listener) {
        mListeners.remove(listener);
    }

    /** Stops hearing Aria's task events and forgets the listeners. */
    public void release() {
        receiver().unRegister();
        mListeners.clear();
    }

    private void notifyChanged(AriaTaskStatus status, DownloadTask task) {
        for (OnTaskChangedListener listener : mListeners) {
            listener.onTaskChanged(status, task);
        }
    }

    @Override
    public void onWait(DownloadTask task) {
        notifyChanged(AriaTaskStatus.onWait, task);
    }

    @Override
    public void onPre(DownloadTask task) {
        notifyChanged(AriaTaskStatus.onPre, task);
    }

    @Override
    public void onTaskPre(DownloadTask task) {
        notifyChanged(AriaTaskStatus.onTaskPre, task);
    }

    @Override
    public void onTaskResume(DownloadTask task) {
        notifyChanged(AriaTaskStatus.onTaskResume, task);
    }

    @Override
    public void onTaskStart(DownloadTask task) {
        notifyChanged(AriaTaskStatus.onTaskStart, task);
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        notifyChanged(AriaTaskStatus.onTaskStop, task);
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        notifyChanged(AriaTaskStatus.onTaskCancel, task);
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        notifyChanged(AriaTaskStatus.onTaskFail, task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        notifyChanged(AriaTaskStatus.onTaskComplete, task);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        notifyChanged(AriaTaskStatus.onTaskRunning, task);
    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {
        notifyChanged(AriaTaskStatus.onNoSupportBreakPoint, task);
    }
}
