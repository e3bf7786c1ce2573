package com.galvivo.module.task;

import android.content.Context;

/**
 * Clicking an ad: the ads are in the home tab's lists.
 */
public class ExecutorOfClickAdv extends AbsTaskExecutor {

    @Override
    public TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.CLICK_ADV;
    }

    @Override
    public void run(Context context) {
        selectTab("f0");
    }
}
