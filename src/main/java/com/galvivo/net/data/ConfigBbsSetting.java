package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

/**
 * Cloud config of the forum: the address of the forum's web page.
 */
public class ConfigBbsSetting {

    private String url;

    public String getUrl() {
        return url;
    }

    /**
     * Reads the "config.bbs.setting" entry; without one, a setting without url.
     */
    public static ConfigBbsSetting getInstance() {
        return GlobalConfig.getInstance().getConfig("config.bbs.setting", ConfigBbsSetting.class, new ConfigBbsSetting());
    }
}
