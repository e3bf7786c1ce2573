package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

/**
 * Cloud config of the home page's hot recommendations: the dramas it lists.
 */
public class ConfigIndexHotRecommend {

    /** Comma separated drama ids. */
    private String vodIds;

    public String getVodIds() {
        return vodIds;
    }

    /**
     * Reads the "config.index.hot.recommend" entry; without one, a config without ids.
     */
    public static ConfigIndexHotRecommend getInstance() {
        return GlobalConfig.getInstance().getConfig("config.index.hot.recommend", ConfigIndexHotRecommend.class, new ConfigIndexHotRecommend());
    }
}
