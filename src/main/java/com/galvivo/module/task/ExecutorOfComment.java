package com.galvivo.module.task;

import android.content.Context;

/**
 * Commenting on a film: the search finds the film whose page takes the comment.
 */
public class ExecutorOfComment extends AbsTaskExecutor {

    @Override
    public TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.COMMENT;
    }

    @Override
    public void run(Context context) {
        startActivity(context, SEARCH_ACTIVITY);
    }
}
