package com.galvivo.utils.system;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Screen orientation helper.
 */
public class CommonTools {

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
