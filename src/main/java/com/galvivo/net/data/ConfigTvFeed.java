package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

import java.util.List;

/**
 * Cloud config of the TV home page tiles, optionally shown in random order.
 */
public class ConfigTvFeed {

    private boolean random;

    private List<ListBean> list;

    public boolean getRandom() {
        return random;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Reads the "config.tv.feed" entry; null without one.
     */
    public static ConfigTvFeed getConfig() {
        return GlobalConfig.getInstance().getConfig("config.tv.feed", ConfigTvFeed.class, null);
    }

    /**
     * A tile: a drama by id, or with id "-1" a live channel by url.
     */
    public static class ListBean {

        private String id;

        private String name;

        private String des;

        private String cover;

        private String url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDes() {
            return des;
        }

        public String getCover() {
            return cover;
        }

        public String getUrl() {
            return url;
        }
    }
}
