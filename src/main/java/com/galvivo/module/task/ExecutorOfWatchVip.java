package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.module.personal.ActivityMember;

/**
 * Looking at the VIP page: done by opening it.
 */
public class ExecutorOfWatchVip extends AbsTaskExecutor {

    @Override
    public TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.WATCH_VIP;
    }

    @Override
    public void run(Context context) {
        ActivityMember.start(context);
    }
}
