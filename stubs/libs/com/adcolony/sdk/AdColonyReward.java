// Stand-in for the AdColony SDK's com.adcolony.sdk.AdColonyReward, written for this project (the
// real SDK is not available from the registry).
package com.adcolony.sdk;

/** The reward granted by a rewarded ad. */
public class AdColonyReward {
    AdColonyReward() {
    }
}
