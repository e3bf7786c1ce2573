package com.galvivo.net.resp;

import java.io.Serializable;

/**
 * The app's upgrade information, handed to the upgrade dialog in its start intent: the newest
 * version, what it brings and where its APK is.
 */
public class VersionInfoResp implements Serializable {

    private static final long serialVersionUID = 1L;

    private int versionCode;

    private String versionName;

    /** What the version brings, shown in the upgrade dialog. */
    private String content;

    /** Address of the APK; a path is served by the resource server. */
    private String downloadUrl;

    /** Whether the upgrade is required. */
    private boolean force;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForce() {
        return force;
    }
}
