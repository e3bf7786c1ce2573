package com.galvivo.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.config.BuildConfigHelper;
import com.galvivo.utils.system.CommonUtils;

/**
 * Handles the links that open the app: its scheme links, schemeDomain://schemeUrl of the build config
 * (hive://ttys.app?movieId=12 opens that movie, hive://ttys.app?url=... opens the page in the app), and
 * the download links it is handed, which go to the system to download.
 */
public class SchemaCenter {

    /** The movie detail screen, named by class name as it loads after this class. */
    static final String DETAIL_ACTIVITY = "com.galvivo.module.player.ActivityDetailPlayer";

    /** Opens what the intent's scheme link names; any other intent is left alone. */
    public static void handleIntent(Activity activity, Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || !isAppScheme(uri)) {
            return;
        }
        String movieId = uri.getQueryParameter("movieId");
        String url = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(movieId) && TextUtils.isDigitsOnly(movieId)) {
            try {
                activity.startActivity(new Intent().setClassName(activity, DETAIL_ACTIVITY)
                        .putExtra("movieId", Integer.parseInt(movieId)));
            } catch (NumberFormatException e) {
                // An id too long for an int names no movie, so the link opens nothing.
            }
        } else if (!TextUtils.isEmpty(url)) {
            JumpCenter.openUrl(activity, url);
        }
    }

    /** Hands a download link to the system, which downloads it. */
    public static void handleDownload(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            CommonUtils.openUrl(activity, url);
        }
    }

    private static boolean isAppScheme(Uri uri) {
        return uri.getScheme() != null && uri.getScheme().equalsIgnoreCase(BuildConfigHelper.getStringOrNull("schemeDomain"))
                && uri.getHost() != null && uri.getHost().equalsIgnoreCase(BuildConfigHelper.getStringOrNull("schemeUrl"));
    }
}
