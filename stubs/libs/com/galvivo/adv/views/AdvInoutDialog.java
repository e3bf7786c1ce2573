// Stand-in for the ad service's com.galvivo.adv.views.AdvInoutDialog, written for this project: the
// ad service behind the app is not rebuilt. There is no ad for a return to the app, so the dialog
// never opens.
package com.galvivo.adv.views;

import android.app.Activity;

/** The ad shown when the user comes back to the app. */
public final class AdvInoutDialog {

    private AdvInoutDialog() {
    }

    /** Shows the ad over the activity, when there is one. */
    public static void tryShow(Activity activity) {
    }
}
