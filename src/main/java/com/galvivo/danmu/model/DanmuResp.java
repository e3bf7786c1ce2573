package com.galvivo.danmu.model;

import com.google.gson.annotations.SerializedName;

/**
 * A danmu as the server lists it: id, playback time, text and attributes.
 */
public class DanmuResp {

    private int id;

    /** Playback time in milliseconds. */
    @SerializedName("danmuTime")
    private long time;

    @SerializedName("danmuContent")
    private String content;

    /** Attributes as JSON text, read by {@link DanmuExtInfo#parse}. */
    @SerializedName("danmuAttrs")
    private String attrs;

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getAttrs() {
        return attrs;
    }
}
