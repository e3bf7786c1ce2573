package com.galvivo.utils.system;

import android.content.Context;
import android.content.res.Resources;

/**
 * Sizes of the system bars, read from the platform's dimension resources.
 */
public class SystemProperty {

    /** Height of the status bar in pixels, 0 if the platform defines none. */
    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /** Height of the navigation bar in pixels, 0 if the platform defines none. */
    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
