/*
 * Wraps the APK file in a FileProvider content URI, lets the installer read it through the
 * intent's grant flag, and shows a toast when no activity can handle the install.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system's package installer.
 */
public class InstallHelper {

    public static void install(Activity activity, String apkPath) {
        File apk = new File(apkPath);
        // The authority must match a provider declared in the manifest as the package name plus
        // ".fileprovider".
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "无法安装更新", Toast.LENGTH_SHORT).show();
        }
    }
}
