/*
 * Shows the reward and balance lines, refreshing them on each attach and on each TaskEvent while
 * attached. A refresh sets the reward line from TaskHelper at once. It fills the balance either
 * from the coins kept on the device for a guest or from the server's account answer for a
 * logged-in user.
 */
package com.galvivo.module.task;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.event.TaskEvent;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespUserAccount;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Header of the task center's list: the user's coin balance and today's reward of the daily tasks
 * (TaskHelper's total), shown again whenever a task is reported done.
 */
public class TaskHeaderView extends LinearLayout {

    private final TextView balanceText;
    private final TextView rewardText;

    public TaskHeaderView(Context context) {
        super(context);
        inflate(context, R.layout.ads_task_header, this);
        balanceText = findViewById(R.id.task_header_balance);
        rewardText = findViewById(R.id.task_header_reward);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach must stay paired, or the bus would
        // keep this view and refresh it after it left the screen.
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskEvent(TaskEvent event) {
        refresh();
    }

    private void refresh() {
        // The total is cast to int, so a fractional reward such as 12.5 shows as 12.
        rewardText.setText(getResources().getString(R.string.ads_task_reward,
                StringUtils.formatCount((int) TaskHelper.getInstance().getTotalReward())));
        if (!UserProvider.getInstance().isLogin()) {
            // A guest has no account on the server: the coins kept here.
            showBalance(BirdVipControl.getCoinCount());
            return;
        }
        // The balance line keeps its previous text until the answer arrives, and this listener
        // changes it only in onSuccess.
        BirdApiService.getInstance().getUserAccount()
                .compose(RxTransformer.applySchedulers())
                .subscribe(new OnHttpListener<RespUserAccount>() {
                    @Override
                    public void onSuccess(RespUserAccount account) {
                        showBalance((int) account.getBalance());
                    }
                });
    }

    private void showBalance(int coins) {
        balanceText.setText(getResources().getString(R.string.ads_task_balance, StringUtils.formatCount(coins)));
    }
}
