package com.galvivo.module.task;

import android.content.Context;

/**
 * Watching a film: the search finds one to play.
 */
public class ExecutorOfWatchVideo extends AbsTaskExecutor {

    @Override
    public TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.WATCH_VIDEO;
    }

    @Override
    public void run(Context context) {
        startActivity(context, SEARCH_ACTIVITY);
    }
}
