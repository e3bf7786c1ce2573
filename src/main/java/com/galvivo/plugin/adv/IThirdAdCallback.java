package com.galvivo.plugin.adv;

/**
 * Progress of one third-party reward ad: opened, rewarded with an amount, closed.
 */
public interface IThirdAdCallback {

    void onRewardOpened();

    void onRewardSuccess(int reward);

    void onRewardClosed();
}
