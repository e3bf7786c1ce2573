/*
 * Gives the avatar task its type key; run sends a guest to the login screen and a logged-in user
 * to the account manager.
 */
package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.module.personal.ActivityAccountManager;

/**
 * Uploading an avatar: done in the account manager.
 */
public class ExecutorOfChangeAvatar extends AbsTaskExecutor {

    @Override
    public TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.CHANGE_AVATAR;
    }

    @Override
    public void run(Context context) {
        if (ensureUser(context)) {
            ActivityAccountManager.start(context);
        }
    }
}
