package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

import java.util.List;

/**
 * Cloud config of the home page carousel: its banners and whether they are shown shuffled.
 */
public class ConfigIndexCarousel {

    private boolean shuffle;

    private List<ListBean> list;

    public boolean isShuffle() {
        return shuffle;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Reads the "config.index.carousel" entry; null without one.
     */
    public static ConfigIndexCarousel getConfig() {
        return GlobalConfig.getInstance().getConfig("config.index.carousel", ConfigIndexCarousel.class, null);
    }

    /**
     * A banner: its picture and texts, and what a tap opens.
     */
    public static class ListBean {

        /** 0 a drama, 1 a TV live channel, 2 a live room. */
        private int type;

        /** Id of the drama or room opened; for a drama, the first of comma separated ids. */
        private String targetId;

        private String url;

        private String title;

        private String description;

        private String imageUrl;

        public int getType() {
            return type;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
