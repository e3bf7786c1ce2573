// Stand-in for the AdColony SDK's com.adcolony.sdk.AdColonyInterstitialListener, written for this
// project (the real SDK is not available from the registry).
package com.adcolony.sdk;

/** Events of one interstitial request; all but onRequestFilled do nothing unless overridden. */
public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onClicked(AdColonyInterstitial ad) {
    }

    public void onClosed(AdColonyInterstitial ad) {
    }
}
