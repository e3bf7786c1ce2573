package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

/**
 * Cloud config of the search page's recommendations: the dramas it lists.
 */
public class ConfigIndexSearchRecommend {

    /** Comma separated drama ids. */
    private String vodIds;

    public String getVodIds() {
        return vodIds;
    }

    /**
     * Reads the "config.index.search.recommend" entry; null without one.
     */
    public static ConfigIndexSearchRecommend getConfig() {
        return GlobalConfig.getInstance().getConfig("config.index.search.recommend", ConfigIndexSearchRecommend.class, null);
    }
}
