package com.galvivo.module.task;

import android.content.Context;

/**
 * Casting a film to a television: the search finds the film whose player casts it.
 */
public class ExecutorOfMovieCast extends AbsTaskExecutor {

    @Override
    public TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.MOVIE_CAST;
    }

    @Override
    public void run(Context context) {
        startActivity(context, SEARCH_ACTIVITY);
    }
}
