package com.galvivo.danmu.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Extra attributes a danmu carries to and from the server, as JSON text: its style.
 */
public class DanmuExtInfo {

    private static final Gson GSON = new Gson();

    /** Style number, 1 to 10; 0 when unknown. */
    public int style;

    /** The JSON text sent as the danmu's attributes. */
    public String encode() {
        return GSON.toJson(this);
    }

    /** Reads attributes sent by the server; empty or unreadable text gives the defaults. */
    public static DanmuExtInfo parse(String attrs) {
        if (TextUtils.isEmpty(attrs)) {
            return new DanmuExtInfo();
        }
        try {
            DanmuExtInfo info = GSON.fromJson(attrs, DanmuExtInfo.class);
            return info != null ? info : new DanmuExtInfo();
        } catch (JsonParseException e) {
            return new DanmuExtInfo();
        }
    }
}
