/*
 * Holds chat-wide settings as a plain Gson bean: each field is bound to the JSON key in its
 * annotation, and the accessors read and write fields without checks or defaults, so any key
 * missing from the parsed JSON leaves its field null.
 */
package com.galvivo.plugin.chat;

import com.google.gson.annotations.SerializedName;

public class ChatConfiguration {

    @SerializedName("defaultBg")
    private String defaultBg;
    @SerializedName("socketUrl")
    private String socketUrl;
    @SerializedName("topMsg")
    private String topMsg;

    public String getDefaultBg() {
        return defaultBg;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public String getTopMsg() {
        return topMsg;
    }

    public void setDefaultBg(String defaultBg) {
        this.defaultBg = defaultBg;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    public void setTopMsg(String topMsg) {
        this.topMsg = topMsg;
    }
}
