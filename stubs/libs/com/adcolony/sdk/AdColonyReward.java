// Stand-in for the AdColony SDK's com.adcolony.sdk.AdColonyReward, written for this project (the
// real SDK is not available from the registry).
package com.adcolony.sdk;

/** The reward granted by a rewarded ad. */
public class AdColonyReward {
    private final String mRewardName;
    private final int mRewardAmount;

    AdColonyReward(String rewardName, int rewardAmount) {
        mRewardName = rewardName;
        mRewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return mRewardName;
    }

    public int getRewardAmount() {
        return mRewardAmount;
    }
}
