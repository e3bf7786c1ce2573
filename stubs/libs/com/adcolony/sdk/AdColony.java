// Stand-in for the AdColony SDK's com.adcolony.sdk.AdColony, written for this project (the real SDK
// is not available from the registry). It accepts configuration and requests but never fills an
// ad: every request is answered with onRequestNotFilled.
package com.adcolony.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Entry point of the ad service: configuration and interstitial / rewarded / banner ad requests. */
public class AdColony {
    private static final String TAG = "AdColony";
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static String sAppId;
    private static AdColonyRewardListener sRewardListener;

    private AdColony() {
    }

    /** Sets the app id to request ads for; returns true. */
    public static boolean configure(Application application, String appId, String... zoneIds) {
        sAppId = appId;
        Log.i(TAG, application.getPackageName() + " configured with app id " + appId + "; no ads will be filled");
        return true;
    }

    /**
     * Requests an interstitial for zoneId. Returns false before configure; otherwise returns true
     * and later tells the listener, on the main thread, that the request was not filled.
     */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        if (sAppId == null) {
            return false;
        }
        MAIN_HANDLER.post(() -> listener.onRequestNotFilled(new AdColonyZone(zoneId)));
        return true;
    }

    /** As requestInterstitial(zoneId, listener), with display options for the ad. */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        return requestInterstitial(zoneId, listener);
    }

    /**
     * Requests a banner of the given size for zoneId. Returns false before configure; otherwise
     * returns true and later tells the listener, on the main thread, that the request was not filled.
     */
    public static boolean requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size) {
        if (sAppId == null) {
            return false;
        }
        MAIN_HANDLER.post(() -> listener.onRequestNotFilled(new AdColonyZone(zoneId)));
        return true;
    }

    /** Sets the listener told about rewards of rewarded ads; returns true. */
    public static boolean setRewardListener(AdColonyRewardListener listener) {
        sRewardListener = listener;
        return true;
    }
}
