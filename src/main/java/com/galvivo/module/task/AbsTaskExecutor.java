package com.galvivo.module.task;

import android.content.Context;
import android.content.Intent;

import com.galvivo.event.TabEvent;
import com.galvivo.event.TaskEvent;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespTask;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.JumpCenter;
import com.galvivo.utils.utils.IntentUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * One task of the task center: {@link #execute()} reports it done when the user has done it, and
 * {@link #run(Context)} opens the screen where the user does it.
 */
public abstract class AbsTaskExecutor {

    /** The search, where the film tasks start: named by class name, as it loads after this class. */
    protected static final String SEARCH_ACTIVITY = "com.galvivo.module.search.ActivitySearch";

    public abstract TaskHelper.TaskType getTaskType();

    /** Opens the screen where the user does this task. */
    public abstract void run(Context context);

    /**
     * Reports the task done for the current user; the server credits its reward (daily tasks once
     * a day) and answers the new balance, which the coins take, then the task list is fetched again
     * and the task center reloads.
     */
    public void execute() {
        BirdApiService.getInstance().finishTask(getTaskType().key)
                .compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        if (result.getCode() == 200) {
                            BirdVipControl.setServerCoins(result.getData());
                        }
                        TaskHelper.getInstance().refreshTasks(true);
                        EventBus.getDefault().post(new TaskEvent());
                    }
                });
    }

    /** The action label of the task in the last task list: null when the list has no such task. */
    public String getStatusText() {
        List<RespTask> tasks = TaskHelper.getInstance().getTaskList();
        if (tasks != null) {
            for (RespTask task : tasks) {
                if (getTaskType().key.equals(task.getTkey())) {
                    return task.getStatus() == 1 ? "已完成" : "去完成";
                }
            }
        }
        return null;
    }

    /** Starts a screen by its class name. */
    protected static void startActivity(Context context, String className) {
        IntentUtils.startActivity(context, new Intent().setClassName(context, className));
    }

    /** Whether a user is logged in; if not, the login screen is opened. */
    protected static boolean ensureUser(Context context) {
        if (UserProvider.getInstance().isLogin()) {
            return true;
        }
        JumpCenter.jumpToLogin(context);
        return false;
    }

    /** Selects the tab of the main screen whose fragment tag is tabId. */
    protected static void selectTab(String tabId) {
        TabEvent event = new TabEvent(0);
        event.tag = tabId;
        EventBus.getDefault().post(event);
    }
}
