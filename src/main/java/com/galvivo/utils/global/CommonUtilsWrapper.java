package com.galvivo.utils.global;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Device-kind checks.
 */
public class CommonUtilsWrapper {

    /** Whether the device is a TV, i.e. it has the leanback (TV user interface) feature. */
    public static boolean isTvDevice(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }
}
