/*
 * Gson-mapped lists of ids and urls read from "config.web.blocks.config"; read passes null rather
 * than a default instance, and neither list has an initial value, so either may be null.
 */
package com.galvivo.config;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

import java.util.List;

public class ConfigWebBlockConfig {
    @SerializedName("ids")
    private List<String> ids;

    @SerializedName("urls")
    private List<String> urls;

    public List<String> getIds() {
        return ids;
    }

    public List<String> getUrls() {
        return urls;
    }

    public static ConfigWebBlockConfig read() {
        return GlobalConfig.getInstance().getConfig("config.web.blocks.config", ConfigWebBlockConfig.class, null);
    }
}
