package com.galvivo.module.task;

import android.content.Context;

/**
 * Liking a film comment: the search finds the film whose comments are liked on its page.
 */
public class ExecutorOfCommentLike extends AbsTaskExecutor {

    @Override
    public TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.COMMENT_LIKE;
    }

    @Override
    public void run(Context context) {
        startActivity(context, SEARCH_ACTIVITY);
    }
}
