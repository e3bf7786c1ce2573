package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

import java.util.List;

/**
 * Cloud config of the daily sign-in: the sign dialog's icon, title, button and link, and the
 * cards the share dialog picks one of.
 */
public class ConfigSignModel {

    private String iconUrl;

    private String title;

    private String buttonText;

    /** Opened when the icon is tapped. */
    private String linkUrl;

    private List<CldListBean> cldList;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<CldListBean> getCldList() {
        return cldList;
    }

    /**
     * Reads the "config.sign" entry; null without one.
     */
    public static ConfigSignModel getConfig() {
        return GlobalConfig.getInstance().getConfig("config.sign", ConfigSignModel.class, null);
    }

    /**
     * A card of the sign-in share dialog: banner, texts, button and the link the button opens.
     */
    public static class CldListBean {

        private String title;

        private String content;

        private String imageUrl;

        private String buttonText;

        private String linkUrl;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
