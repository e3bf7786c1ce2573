package com.galvivo.module.task;

import android.content.Context;

/**
 * Sharing the app with friends: done on the share screen.
 */
public class ExecutorOfShare extends AbsTaskExecutor {
    private static final String SHARE_ACTIVITY = "com.galvivo.module.personal.ActivityShare";

    @Override
    public TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.SHARE;
    }

    @Override
    public void run(Context context) {
        if (ensureUser(context)) {
            startActivity(context, SHARE_ACTIVITY);
        }
    }
}
