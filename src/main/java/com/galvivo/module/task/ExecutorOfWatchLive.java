package com.galvivo.module.task;

import android.content.Context;

/**
 * Watching a live room: done from the live list tab.
 */
public class ExecutorOfWatchLive extends AbsTaskExecutor {

    @Override
    public TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.WATCH_LIVE;
    }

    @Override
    public void run(Context context) {
        selectTab("f8");
    }
}
