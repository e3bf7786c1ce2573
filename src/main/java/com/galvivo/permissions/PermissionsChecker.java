package com.galvivo.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests runtime permissions for an activity and reports the outcome to a PermissionsCallback.
 * The activity must forward its onRequestPermissionsResult to this checker.
 */
public class PermissionsChecker {

    private static final int REQUEST_CODE = 0x5045;

    private final Activity mActivity;
    private PermissionsCallback mCallback;

    public PermissionsChecker(Activity activity) {
        mActivity = activity;
    }

    /**
     * Calls onGranted at once when every permission is already granted, otherwise asks the user
     * for the missing ones.
     */
    public void requestPermissions(String[] permissions, PermissionsCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        mCallback = callback;
        ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An interrupted request arrives with empty arrays and counts as refused.
        if (permissions.length > 0 && denied.isEmpty()) {
            mCallback.onGranted();
        } else {
            mCallback.onDenied(denied);
        }
    }
}
