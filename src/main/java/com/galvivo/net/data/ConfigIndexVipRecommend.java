package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

/**
 * Cloud config of the VIP page's recommendations: the dramas it lists.
 */
public class ConfigIndexVipRecommend {

    /** Comma separated drama ids. */
    private String vodIds;

    public String getVodIds() {
        return vodIds;
    }

    /**
     * Reads the "config.index.vip.recommend" entry; without one, a config without ids.
     */
    public static ConfigIndexVipRecommend getConfig() {
        return GlobalConfig.getInstance().getConfig("config.index.vip.recommend", ConfigIndexVipRecommend.class, new ConfigIndexVipRecommend());
    }
}
