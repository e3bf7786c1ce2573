/*
 * Keeps one process-wide listener on the download provider and fans its callbacks out to
 * registered screens. Each progress update is written into the matching card of every registered
 * list helper, and listeners are told of data and finished-count changes. After each update it
 * also starts the next waiting status-0 task when nothing is running, and restarts running tasks
 * stuck at zero speed with a bounded retry. Screens pair an IDownloadInterface with its
 * BaseListHelper in addListener and must remove the same pair.
 */
package com.galvivo.module.download;

import android.os.Handler;
import android.os.Message;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListHelper;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.OnThunderListener;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.debug.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThunderObserver implements OnThunderListener {

    private static ThunderObserver instance;


    /**
     * 保存当前的下载状态
     */
    private static Map<String, Integer> taskStatusMap = new HashMap<>();


    /**
     * Per-URL retry record for stalled tasks; an entry is created on the first stall and updated
     * on each restart.
     */
    private static volatile Map<String, RetryMark> retryMarks = new HashMap<>();

    private List<IDownloadInterface> downloadListeners = new ArrayList<>();
    private List<BaseListHelper> listHelpers = new ArrayList<>();
    /**
     * A message with what 0 carries a URL to start; restartTask uses it to start a task 500 ms
     * after stopping it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                thunderProvider.startTask((String) msg.obj);
            }
        }
    };

    private final IThunderProvider thunderProvider;

    /**
     * Registers this instance as the provider's listener, so constructing it is what routes
     * provider callbacks here.
     */
    public ThunderObserver() {
        thunderProvider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
        thunderProvider.setThunderListener(this);
    }

    /**
     * 检测停滞的任务，并尝试重试每个任务指定的次数
     */
    private void retryStalledTasks() {
        Map<Long, String> runningMap = thunderProvider.getRunningTaskMap();
        if (runningMap == null)
            return;
        for (Long taskId : runningMap.keySet()) {
            ThunderTaskModel model = thunderProvider.getRunningTaskModel(taskId);
            // A running task at speed 0 with status 1 counts as stalled. The first stall only
            // records a mark at count 0 and does not restart.
            if (model.getSpeed() == 0 && model.getTaskStatus() == 1) {
                String taskUrl = runningMap.get(taskId);
                RetryMark retryMark = retryMarks.get(taskUrl);
                if (retryMark == null) {
                    retryMark = new ThunderObserver.RetryMark();
                    retryMark.retryCount = 0;
                    retryMark.lastRetryTime = System.currentTimeMillis();
                    retryMarks.put(taskUrl, retryMark);
                } else {
                    //重试次数已达上限，舍弃重试
                    //距上次重试不足5秒，暂不重试
                    if ((retryMark.retryCount >= 4) || (retryMark.elapsedMillis() <= 5000)) {
                        continue;
                    }
                    // For example, a first stall at t=0 records the mark, and a later check more
                    // than 5 s on restarts with count 1, and so on until count 4, so a URL is
                    // restarted at most four times.
                    retryMark.retryCount++;
                    retryMark.lastRetryTime = System.currentTimeMillis();
                    retryMarks.put(taskUrl, retryMark);
                    restartTask(taskUrl);
                }
            }
        }
    }

    public static ThunderObserver getInstance() {
        // Created lazily; the lock is taken only while instance is still null, and a second check
        // inside prevents a double creation.
        if (instance == null) {
            synchronized (ThunderObserver.class) {
                if (instance == null) {
                    instance = new ThunderObserver();
                }
            }
        }
        return instance;
    }

    /**
     * 开始下一个自动下载任务
     */
    private void startNextAutoDownload() {
        // Starts only the first status-0 task with nothing downloaded yet. Each list is notified
        // at the first row holding that task's URL.
        List<ThunderTaskModel> allTasks = thunderProvider.queryTaskByStatus(0);
        for (int i = 0; i < allTasks.size(); i++) {
            ThunderTaskModel task = allTasks.get(i);
            if (task.getCurSize() == 0) {
                thunderProvider.startTask(task.getUrl());
                for (BaseListHelper listHelper : listHelpers) {
                    for (int j = 0; j < listHelper.getData().size(); j++) {
                        ThunderTaskModel model = (ThunderTaskModel) listHelper.getData().get(j).getData();
                        if (model.getUrl().equals(task.getUrl())) {
                            listHelper.getRecyclerAdapter().notifyItemChanged(j);
                            break;
                        }
                    }
                }
                DLog.d("自动下载开始：" + "****************" + task.getUrl() + "****************");
                return;
            }
        }
    }

    /**
     * 重新启动任务
     *
     * @param url 链接
     */
    private void restartTask(String url) {
        // Stops the task at once and starts it again through the handler after 500 ms rather than
        // immediately.
        thunderProvider.stopTask(url);
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = url;
        handler.sendMessageDelayed(msg, 500);
    }

    /**
     * Both lists grow together, and removeListener must be given the same pair.
     */
    public void addListener(IDownloadInterface listener, BaseListHelper baseListHelper) {
        listHelpers.add(baseListHelper);
        downloadListeners.add(listener);
    }

    public void removeListener(IDownloadInterface listener, BaseListHelper baseListHelper) {
        listHelpers.remove(baseListHelper);
        downloadListeners.remove(listener);
    }

    @Override
    public void onDownloadFailure(Exception exception) {
        // A failure is reported to each list helper as a successful request with a null result.
        for (BaseListHelper baseListHelper : listHelpers) {
            baseListHelper.onRequestSuccess(null, true);
        }
    }

    @Override
    public synchronized void onDownloadUpdate(ThunderTaskModel threadTaskModel) {
        // For each helper only the first card with the same URL is replaced and redrawn. Every
        // download listener then gets onDataChanged, once for each helper that had a match.
        if (listHelpers != null) {
            for (int i = 0; i < listHelpers.size(); i++) {
                BaseListHelper baseListHelper = listHelpers.get(i);
                for (int j = 0; j < baseListHelper.getData().size(); j++) {
                    ThunderTaskModel model = (ThunderTaskModel) baseListHelper.getData().get(j).getData();
                    if (model.getUrl().equals(threadTaskModel.getUrl())) {
                        baseListHelper.getData().get(j).setData(threadTaskModel);

                        baseListHelper.getRecyclerAdapter().notifyItemChanged(j);
                        for (int k = 0; k < downloadListeners.size(); k++) {
                            downloadListeners.get(k).onDataChanged(threadTaskModel);
                        }
                        break;
                    }
                }
            }
        }
        // Counts a finish only on a change into status 2 from a known other status. For example, a
        // stored 1 followed by an update with 2 increments the unread count, while a first-seen
        // update already at 2, or a repeated 2, does not.
        if (threadTaskModel.getTaskStatus() == 2 && taskStatusMap.get(threadTaskModel.getUrl()) != null && taskStatusMap.get(threadTaskModel.getUrl()) != 2) {
            int newFinishCount = DefaultSPTools.getInstance().getInt("download_finish_unread_count", 0) + 1;
            DefaultSPTools.getInstance().putInt("download_finish_unread_count", newFinishCount);
            if (downloadListeners != null) {
                for (int i = 0; i < downloadListeners.size(); i++) {
                    downloadListeners.get(i).onFinishCountChanged();
                }
            }
        }
        // Stored after the check, so the next update is compared against this status.
        taskStatusMap.put(threadTaskModel.getUrl(), threadTaskModel.getTaskStatus());
        // When the provider reports no running task, the next waiting task is started; stall
        // checks run after every update.
        if (thunderProvider.getRunningTaskMap() == null || thunderProvider.getRunningTaskMap().isEmpty()) {
            //顺序自动下载
            startNextAutoDownload();
        }
        retryStalledTasks();
    }

    /**
     * Tracks how many restarts a URL has had and when its mark was last set.
     */
    public class RetryMark {
        public int retryCount = 0;
        public long lastRetryTime;

        public long elapsedMillis() {
            return System.currentTimeMillis() - lastRetryTime;
        }
    }
}
