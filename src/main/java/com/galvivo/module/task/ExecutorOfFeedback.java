package com.galvivo.module.task;

import android.content.Context;

/**
 * Sending feedback: the feedback entry is in the personal tab.
 */
public class ExecutorOfFeedback extends AbsTaskExecutor {

    @Override
    public TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.FEEDBACK;
    }

    @Override
    public void run(Context context) {
        selectTab("f1");
    }
}
