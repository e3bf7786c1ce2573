package com.galvivo.permissions;

import java.util.List;

/**
 * Result of a PermissionsChecker request.
 */
public interface PermissionsCallback {

    /** All requested permissions are granted. */
    void onGranted();

    /** At least one permission was refused; lists the refused ones. */
    void onDenied(List<String> deniedPermissions);
}
