package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

import java.util.List;

/**
 * Cloud config of the web search sites, each shown as a tab of the search page.
 */
public class ConfigBtwebSetting {

    private List<BtSearchBean> searchList;

    public List<BtSearchBean> getSearchList() {
        return searchList;
    }

    /**
     * Reads the "config.btweb.setting" entry; null without one.
     */
    public static ConfigBtwebSetting getConfig() {
        return GlobalConfig.getInstance().getConfig("config.btweb.setting", ConfigBtwebSetting.class, null);
    }

    /**
     * A search site: its tab name, whether it is shown, and its search url template.
     */
    public static class BtSearchBean {

        private String name;

        private boolean enabled;

        /** Search url in which "{key}" stands for the search words. */
        private String url;

        /** Whether the search words are url-encoded into the url. */
        private boolean encode;

        public String getName() {
            return name;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getUrl() {
            return url;
        }

        public boolean isEncode() {
            return encode;
        }
    }
}
