/*
 * Gson-mapped holder for the crashEnable flag, read from the global config under "config.app.base"
 * with a fresh instance, flag false, passed as the default.
 */
package com.galvivo.config;

import com.google.gson.annotations.SerializedName;
import com.galvivo.annotation.NotProguard;
import com.galvivo.global.GlobalConfig;

@NotProguard
public class ConfigAppBase {
    @SerializedName("crashEnable")
    private boolean crashEnable = false;
    public boolean isCrashEnable() {
        return crashEnable;
    }
    public void setCrashEnable(boolean crashEnable) {
        this.crashEnable = crashEnable;
    }

    public static ConfigAppBase read() {
        return GlobalConfig.getInstance().getConfig("config.app.base", ConfigAppBase.class, new ConfigAppBase());
    }
}
