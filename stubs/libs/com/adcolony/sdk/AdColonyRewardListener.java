// Stand-in for the AdColony SDK's com.adcolony.sdk.AdColonyRewardListener, written for this project
// (the real SDK is not available from the registry).
package com.adcolony.sdk;

/** Told when a rewarded ad grants its reward. */
public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
