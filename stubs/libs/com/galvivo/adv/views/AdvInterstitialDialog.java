// Stand-in for the ad service's com.galvivo.adv.views.AdvInterstitialDialog, written for this
// project: the ad service behind the app is not rebuilt. There is no interstitial ad, so the
// dialog never opens.
package com.galvivo.adv.views;

import android.app.Activity;

/** The interstitial ad shown over a screen, by the screen's ad position. */
public final class AdvInterstitialDialog {

    private AdvInterstitialDialog() {
    }

    /** Shows the interstitial ad of the position over the activity, when there is one. */
    public static void show(Activity activity, int position) {
    }
}
