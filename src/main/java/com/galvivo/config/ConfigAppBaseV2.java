/*
 * Gson-mapped holder for three feature flags, read under the same "config.app.base" key as
 * ConfigAppBase, so both classes map one entry and each takes only the fields it declares.
 */
package com.galvivo.config;

import com.google.gson.annotations.SerializedName;
import com.galvivo.annotation.NotProguard;
import com.galvivo.global.GlobalConfig;

@NotProguard
public class ConfigAppBaseV2 {
    @SerializedName("crashEnable")
    private boolean crashEnable = false;
    @SerializedName("commentEnable")
    private boolean commentEnable = true;
    @SerializedName("chatEnable")
    private boolean chatEnable = false;

    public boolean isChatEnable() {
        return chatEnable;
    }

    public boolean isCommentEnable() {
        return commentEnable;
    }

    public boolean isCrashEnable() {
        return crashEnable;
    }

    public void setChatEnable(boolean chatEnable) {
        this.chatEnable = chatEnable;
    }

    public void setCommentEnable(boolean commentEnable) {
        this.commentEnable = commentEnable;
    }

    public void setCrashEnable(boolean crashEnable) {
        this.crashEnable = crashEnable;
    }

    public static ConfigAppBaseV2 read() {
        return GlobalConfig.getInstance().getConfig("config.app.base", ConfigAppBaseV2.class, new ConfigAppBaseV2());
    }
}
