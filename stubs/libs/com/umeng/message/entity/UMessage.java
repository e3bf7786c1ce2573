// Stand-in for the Umeng push SDK's com.umeng.message.entity.UMessage, written for this project
// (the real SDK is not available from the registry).
package com.umeng.message.entity;

import org.json.JSONObject;

/** One Umeng push message, kept as the raw JSON it was received as. */
public class UMessage {
    private final JSONObject raw;

    UMessage(JSONObject raw) {
        this.raw = raw;
    }

    /** The message's raw JSON (its "extra" object holds the custom fields). */
    public JSONObject getRaw() {
        return raw;
    }
}
