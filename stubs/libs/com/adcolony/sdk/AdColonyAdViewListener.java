// Stand-in for the AdColony SDK's com.adcolony.sdk.AdColonyAdViewListener, written for this
// project (the real SDK is not available from the registry).
package com.adcolony.sdk;

/** Events of one banner request; all but onRequestFilled do nothing unless overridden. */
public abstract class AdColonyAdViewListener {
    public abstract void onRequestFilled(AdColonyAdView ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onClicked(AdColonyAdView ad) {
    }
}
