package com.galvivo.net.data;

import java.io.Serializable;

/**
 * Per-drama settings sent with a drama's details; its free watch time overrides the global one.
 */
public class ConfigDrama implements Serializable {

    /** Free watch time of this drama; only values above zero limit playback. */
    private long freeTime;

    public long getFreeTime() {
        return freeTime;
    }
}
