// Stand-in for the ad service's com.galvivo.adv.views.AdvNotificationHelper, written for this
// project: the ad service behind the app is not rebuilt. There are no notification ads to post.
package com.galvivo.adv.views;

import android.app.Activity;

/** Posts the ad service's notification ads. */
public final class AdvNotificationHelper {

    private static final AdvNotificationHelper INSTANCE = new AdvNotificationHelper();

    private AdvNotificationHelper() {
    }

    public static AdvNotificationHelper getInstance() {
        return INSTANCE;
    }

    /** Starts the notification ads for the app's main screen; this stand-in has none. */
    public void init(Activity activity) {
    }
}
