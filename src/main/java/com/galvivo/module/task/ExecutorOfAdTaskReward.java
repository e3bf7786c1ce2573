package com.galvivo.module.task;

import android.content.Context;

/**
 * Watching a reward ad, which the ad service shows: it serves none here, so there is no screen to
 * open.
 */
public class ExecutorOfAdTaskReward extends AbsTaskExecutor {

    @Override
    public TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.AD_TASK_REWARD;
    }

    @Override
    public void run(Context context) {
        // The reward ad would be the ad service's: there is none to show.
    }
}
