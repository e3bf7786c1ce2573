package com.galvivo.net.resp;

import java.io.Serializable;

/**
 * The app's upgrade information, handed to the upgrade dialog in its start intent: the newest
 * version code and whether the upgrade is required.
 */
public class VersionInfoResp implements Serializable {

    private static final long serialVersionUID = 1L;

    private int versionCode;

    /** Whether the upgrade is required. */
    private boolean force;

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isForce() {
        return force;
    }
}
