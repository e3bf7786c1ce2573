package com.galvivo.module.task;

import android.content.Context;

/**
 * Sending a message in a live room: done from the live list tab.
 */
public class ExecutorOfCommentLive extends AbsTaskExecutor {

    @Override
    public TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.COMMENT_LIVE;
    }

    @Override
    public void run(Context context) {
        selectTab("f8");
    }
}
