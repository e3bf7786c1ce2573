package com.galvivo.utils;

import android.content.Context;

import com.galvivo.module.ActivityWeb;
import com.galvivo.module.personal.ActivityLogin;
import com.galvivo.net.NetHelper;

/**
 * The app's navigation to its shared screens: the login screen and its web pages.
 */
public class JumpCenter {

    /** Opens the login screen. */
    public static void jumpToLogin(Context context) {
        ActivityLogin.start(context);
    }

    /** Opens a page of the data server, given by its path (GCDefaultConst.SIGN_PAGE). */
    public static void openPage(Context context, String page) {
        openUrl(context, NetHelper.getFullUrl(page));
    }

    /** Opens the url in the app's web screen. */
    public static void openUrl(Context context, String url) {
        ActivityWeb.start(context, url);
    }
}
