package com.galvivo.plugin.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

/**
 * Room details carried as JSON in a chat message's mData, such as the online count.
 */
public class MessageDataExt {

    @SerializedName("count")
    private int count;

    /**
     * @return the parsed details, or null when json is empty or not valid
     */
    public static MessageDataExt parseJson(String json) {
        try {
            return new Gson().fromJson(json, MessageDataExt.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public int getCount() {
        return count;
    }
}
