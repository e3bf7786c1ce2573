package com.galvivo.net.data;

/**
 * The user's invitation figures: invitations pending and succeeded, coins earned and the
 * invitation reward.
 */
public class RespStatistic {

    private int pendingTotal;

    private int successTotal;

    private int coinTotal;

    private float reward;

    public int getPendingTotal() {
        return pendingTotal;
    }

    public int getSuccessTotal() {
        return successTotal;
    }

    public int getCoinTotal() {
        return coinTotal;
    }

    public float getReward() {
        return reward;
    }
}
