package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

/**
 * Cloud config of general switches: search, TV adaptation, the player used for downloads, the
 * free-play tips and sharing for free watch time.
 */
public class ConfigSystemCommon {

    private boolean searchEnabled = true;

    private boolean tvAdaptEnabled = true;

    /** 1 plays downloads in the plain horizontal player. */
    private int playerType;

    private PlayTips playTips;

    private ShareConfig shareConfig;

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    public boolean isTvAdaptEnabled() {
        return tvAdaptEnabled;
    }

    public int getPlayerType() {
        return playerType;
    }

    public PlayTips getPlayTips() {
        return playTips;
    }

    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    /**
     * Reads the "config.system.common" entry; without one, the defaults: search and TV
     * adaptation on, player type 0, no tips and no share config.
     */
    public static ConfigSystemCommon read() {
        return GlobalConfig.getInstance().getConfig("config.system.common", ConfigSystemCommon.class, new ConfigSystemCommon());
    }

    /**
     * How the free-play tips show: with the ad or the plain tip, and with or without the icon.
     */
    public static class PlayTips {

        /** 0 shows the tips content. */
        private int adMode;

        /** 1 hides the icon. */
        private int hideButton;

        public int getAdMode() {
            return adMode;
        }

        public int getHideButton() {
            return hideButton;
        }
    }

    /**
     * Free watch time that sharing gives, when enabled.
     */
    public static class ShareConfig {

        private boolean enable;

        private long freeTime;

        public boolean isEnable() {
            return enable;
        }

        public long getFreeTime() {
            return freeTime;
        }
    }
}
