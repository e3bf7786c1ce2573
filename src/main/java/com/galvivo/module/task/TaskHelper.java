/*
 * Keeps one shared registry of task executors keyed by task-type string, plus the task list
 * fetched from the server and a running reward total. refreshTasks fetches the list. On success it
 * stores the list, recomputes the total through updateReward and re-registers the executors.
 * Failures retry until the counter reaches three. execute, runTask and getStatusText reach an
 * executor by key, and each does nothing or returns null when no executor is registered, so they
 * only act after registerExecutors has run.
 */
package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class TaskHelper {

    /**
     * Created lazily by getInstance on its first call and reused afterwards.
     */
    private static TaskHelper instance;
    /**
     * Maps a TaskType key string to its executor; filled by registerExecutors and empty until
     * then.
     */
    private Map<String, AbsTaskExecutor> executors = new HashMap<>();
    /**
     * Static, so it is shared with getTaskList and replaced wholesale by each successful refresh;
     * null before the first success or when the server returns no data.
     */
    private static List<RespTask> taskList;
    /**
     * Sum recomputed by updateReward, 0 until it first runs.
     */
    private float completedReward;

    /**
     * Attempts made in the current refresh cycle; reset when a fresh refresh is requested and
     * after a success.
     */
    private int retryCount = 0;

    public static TaskHelper getInstance() {
        if (instance == null) {
            instance = new TaskHelper();
        }
        return instance;
    }

    //总计完成奖励金币数量
    public void updateReward(List<RespTask> taskList) {
        // Reset first so the early return leaves the total at 0 rather than a stale sum.
        completedReward = 0;
        // Checks the static field rather than the parameter; onSuccess assigns the field before
        // calling, so both are the same list there.
        if (TaskHelper.taskList == null) {
            return;
        }
        for (int i = 0; i < taskList.size(); i++) {
            // Only type 0 entries (the daily kind, per getTaskTypeName) with status 1 count. For
            // example, rewards 5 (type 0, status 1), 3 (type 0, status 0) and 10 (type 1, status
            // 1) give a total of 5.
            if (taskList.get(i).getType() == 0 && taskList.get(i).getStatus() == 1) {
                completedReward += taskList.get(i).getReward();
            }
        }
    }

    public void execute(TaskType taskType) {
        // A type with no registered executor is silently ignored.
        AbsTaskExecutor executor = executors.get(taskType.key);
        if (executor != null) {
            executor.execute();
        }
    }

    public String getStatusText(String taskKey) {
        String statusText = null;
        if (executors.get(taskKey) != null) {
            statusText = executors.get(taskKey).getStatusText();
        }
        return statusText;
    }

    public List<RespTask> getTaskList() {
        return taskList;
    }

    public float getTotalReward() {
        return completedReward;
    }

    /**
     * Each executor is filed under the key its own getTaskType reports. put replaces an existing
     * entry with that key, so calling this after every successful refresh swaps in fresh instances
     * rather than adding duplicates.
     */
    public void registerExecutors() {
        AbsTaskExecutor tmpTaskExecutor = new ExecutorOfShare();
        executors.put(tmpTaskExecutor.getTaskType().key, tmpTaskExecutor);

        tmpTaskExecutor = new ExecutorOfComment();
        executors.put(tmpTaskExecutor.getTaskType().key, tmpTaskExecutor);

        tmpTaskExecutor = new ExecutorOfClickAdv();
        executors.put(tmpTaskExecutor.getTaskType().key, tmpTaskExecutor);

        tmpTaskExecutor = new ExecutorOfWatchVideo();
        executors.put(tmpTaskExecutor.getTaskType().key, tmpTaskExecutor);

        tmpTaskExecutor = new ExecutorOfCommentLike();
        executors.put(tmpTaskExecutor.getTaskType().key, tmpTaskExecutor);

        tmpTaskExecutor = new ExecutorOfWatchLive();
        executors.put(tmpTaskExecutor.getTaskType().key, tmpTaskExecutor);

        tmpTaskExecutor = new ExecutorOfCommentLive();
        executors.put(tmpTaskExecutor.getTaskType().key, tmpTaskExecutor);

        tmpTaskExecutor = new ExecutorOfChangeNick();
        executors.put(tmpTaskExecutor.getTaskType().key, tmpTaskExecutor);

        tmpTaskExecutor = new ExecutorOfChangeAvatar();
        executors.put(tmpTaskExecutor.getTaskType().key, tmpTaskExecutor);

        tmpTaskExecutor = new ExecutorOfFeedback();
        executors.put(tmpTaskExecutor.getTaskType().key, tmpTaskExecutor);

        tmpTaskExecutor = new ExecutorOfWatchVip();
        executors.put(tmpTaskExecutor.getTaskType().key, tmpTaskExecutor);

        tmpTaskExecutor = new ExecutorOfMovieCast();
        executors.put(tmpTaskExecutor.getTaskType().key, tmpTaskExecutor);

        tmpTaskExecutor = new ExecutorOfAdTaskReward();
        executors.put(tmpTaskExecutor.getTaskType().key, tmpTaskExecutor);
    }

    /**
     * Same lookup as execute, but by raw key and with a Context passed to run; no executor means
     * no effect.
     */
    public void runTask(Context mContext, String taskKey) {
        if (executors.get(taskKey) != null) {
            executors.get(taskKey).run(mContext);
        }
    }

    /**
     * biPost true starts a new cycle by zeroing the counter; false, used by the retry path,
     * continues the current count.
     */
    public void refreshTasks(boolean biPost){

        if (biPost) {
            retryCount = 0;
        }
        // Counted before the request so onFailure sees the attempts made so far. Starting from
        // true, attempts 1, 2 and 3 run, and after the third failure 3 < 3 is false and retrying
        // stops.
        retryCount++;
        DebugLog.e("refreshTaskList","更新任务列表");
        BirdApiService.getInstance().getTaskList().compose(RxTransformer.defaultTransformer()).subscribe(new OnHttpListener<BaseResult<List<RespTask>>>() {
            @Override
            public boolean onFailure(Throwable e) {
                // retry up to three attempts in total
                if (retryCount < 3) {
                    refreshTasks(false);
                }

                return super.onFailure(e);
            }

            @Override
            public void onSuccess(BaseResult<List<RespTask>> result) throws Throwable {
                // Stored before updateReward because that method checks the static field.
                taskList = result.getData();
                if (taskList == null){
                    DebugLog.e("refreshTaskList","更新任务列表为空");
                }else {
                    DebugLog.e("refreshTaskList","更新任务列表成功！！");
                }
                updateReward(taskList);
                registerExecutors();

                // Zeroed so a later refreshTasks(false) counts from scratch.
                retryCount = 0;
            }
        });
    }

    /**
     * Maps the numeric task category to its display label: 1 and 0 have their own labels, and any
     * other value falls back to the default.
     */
    public static String getTaskTypeName(int type){
        String taskTypeName = "其他任务";
        switch (type) {
            case 1:
                taskTypeName = "新手任务";
                break;
            case 0:
                taskTypeName = "每日任务";
                break;
        }

        return taskTypeName;
    }

    /**
     * Each constant carries the string key under which its executor is registered and looked up.
     */
    public enum TaskType {
        //点击广告
        CLICK_ADV("click_adv"),
        //观看视频
        WATCH_VIDEO("watch_video"),
        //点赞评论
        COMMENT_LIKE("comment_like"),
        //发表评论
        COMMENT("comment"),
        MOVIE_CAST("movie_cast"),
        //分享
        SHARE("share"),
        //观看直播
        WATCH_LIVE("watch_live"),
        //直播弹幕
        COMMENT_LIVE("comment_live"),
        //修改昵称
        CHANGE_NICK("change_nick"),
        //上传头像
        CHANGE_AVATAR("change_avatar"),
        //问题反馈
        FEEDBACK("feedback"),
        //观看开通会员
        WATCH_VIP("watch_vip"),
        //看广告任务奖励
        AD_TASK_REWARD("ad_task_reward");

        /**
         * Matched against getTaskType().key in registerExecutors and against the taskKey arguments
         * of getStatusText and runTask.
         */
        public String key;

        TaskType(String key) {
            this.key = key;
        }
    }
}
