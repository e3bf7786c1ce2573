package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

import java.util.List;

/**
 * Cloud config of the VIP page carousel: its banners.
 */
public class ConfigVipCarousel {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Reads the "config.vip.carousel" entry; null without one.
     */
    public static ConfigVipCarousel getConfig() {
        return GlobalConfig.getInstance().getConfig("config.vip.carousel", ConfigVipCarousel.class, null);
    }

    /**
     * A banner: its picture and texts and the dramas it opens.
     */
    public static class ListBean {

        private String imageUrl;

        private String title;

        private String subtitle;

        /** Comma separated drama ids; a tap opens the first. */
        private String vodIds;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getVodIds() {
            return vodIds;
        }
    }
}
