package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

/**
 * Cloud config of BT and other downloadable sources: how they are picked, parsed, retried and
 * predownloaded before playing.
 */
public class ConfigDownloadBt {

    /** 0 prefers magnet, BT, ed2k, thunder and cvod sources as the default video. */
    private int downloadMode;

    private boolean fastMode;

    private int parseRetryCount;

    private int downloadRetryCount;

    /** Size downloaded before playing can start, in KB. */
    private int minPlayableSize;

    private boolean preDownloadEnabled;

    public int getDownloadMode() {
        return downloadMode;
    }

    public boolean isFastMode() {
        return fastMode;
    }

    public int getParseRetryCount() {
        return parseRetryCount;
    }

    public int getDownloadRetryCount() {
        return downloadRetryCount;
    }

    public int getMinPlayableSize() {
        return minPlayableSize;
    }

    public boolean isPreDownloadEnabled() {
        return preDownloadEnabled;
    }

    /**
     * Reads the "config.download.bt" entry; without one, a setting with every value 0 or false.
     */
    public static ConfigDownloadBt getInstance() {
        return GlobalConfig.getInstance().getConfig("config.download.bt", ConfigDownloadBt.class, new ConfigDownloadBt());
    }
}
