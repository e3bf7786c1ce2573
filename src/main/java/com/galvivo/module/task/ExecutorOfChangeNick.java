/*
 * Gives the nickname task its type key; run sends a guest to the login screen and opens the mini
 * editor in mode 1 for a logged-in user.
 */
package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.module.personal.ActivityMiniEditor;

/**
 * Setting a new nickname: done in the nickname editor.
 */
public class ExecutorOfChangeNick extends AbsTaskExecutor {

    @Override
    public TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.CHANGE_NICK;
    }

    @Override
    public void run(Context context) {
        if (ensureUser(context)) {
            ActivityMiniEditor.start(context, 1);
        }
    }
}
