package com.galvivo.net.resp;

import java.io.Serializable;

/**
 * The app's upgrade information, handed to the upgrade dialog in its start intent: the newest
 * version's code, name, release notes and download address, and whether the upgrade is required.
 */
public class VersionInfoResp implements Serializable {

    private static final long serialVersionUID = 1L;

    private int versionCode;

    private String versionName;

    /** The release notes. */
    private String content;

    /** The APK's address: absolute, or a path on the resource server. */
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
