package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

import java.util.List;

/**
 * Cloud config of the live page carousel: its banners.
 */
public class ConfigRoomCarousel {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Reads the "config.room.carousel" entry; null without one.
     */
    public static ConfigRoomCarousel load() {
        return GlobalConfig.getInstance().getConfig("config.room.carousel", ConfigRoomCarousel.class, null);
    }

    /**
     * A banner: its picture and the link a tap opens.
     */
    public static class ListBean {

        private String imageUrl;

        private String link;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLink() {
            return link;
        }
    }
}
