// Stand-in for the AdColony SDK's com.adcolony.sdk.AdColonyInterstitial, written for this project
// (the real SDK is not available from the registry). This stand-in fills no ads, so none is ever
// handed out.
package com.adcolony.sdk;

/** A filled interstitial ad, ready to show. */
public class AdColonyInterstitial {
    AdColonyInterstitial() {
    }

    /** Shows the ad; returns false, as there is no ad content to show here. */
    public boolean show() {
        return false;
    }
}
