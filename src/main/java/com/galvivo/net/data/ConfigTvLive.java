package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;
import com.galvivo.module.tv.live.TVChannelData;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud config of TV live ("config.tv.live"): the tree of channel groups and channels.
 */
public class ConfigTvLive {

    private List<TVChannelData> channels;

    /**
     * Reads the "config.tv.live" entry; null without one.
     */
    public static ConfigTvLive getConfig() {
        return GlobalConfig.getInstance().getConfig("config.tv.live", ConfigTvLive.class, null);
    }

    /** The top-level channels of the config; empty without a config or channels. */
    public static List<TVChannelData> getChannels(ConfigTvLive config) {
        if (config == null || config.channels == null) {
            return new ArrayList<>();
        }
        return config.channels;
    }
}
