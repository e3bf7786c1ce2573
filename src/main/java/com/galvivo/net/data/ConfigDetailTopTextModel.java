package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

import java.util.List;

/**
 * Cloud config of the scrolling texts on top of the drama details, each opening a link.
 */
public class ConfigDetailTopTextModel {

    private boolean switchOn;

    /** Seconds each text shows. */
    private double interval;

    private List<TxtsBean> txts;

    public boolean getSwitchOn() {
        return switchOn;
    }

    public double getInterval() {
        return interval;
    }

    public List<TxtsBean> getTxts() {
        return txts;
    }

    /**
     * Reads the "config.detail.top.text" entry; null without one.
     */
    public static ConfigDetailTopTextModel getConfig() {
        return GlobalConfig.getInstance().getConfig("config.detail.top.text", ConfigDetailTopTextModel.class, null);
    }

    /**
     * A scrolling text and its link.
     */
    public static class TxtsBean {

        private String title;

        private String link;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }
}
