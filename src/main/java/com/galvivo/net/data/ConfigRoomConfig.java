package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

/**
 * Cloud config of the chat rooms: the socket server, the default background and the message
 * pinned on top.
 */
public class ConfigRoomConfig {

    private String defaultBg;

    private String socketUrl;

    private String topMsg;

    public String getDefaultBg() {
        return defaultBg;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public String getTopMsg() {
        return topMsg;
    }

    /**
     * Reads the "config.room.config" entry; null without one.
     */
    public static ConfigRoomConfig getConfig() {
        return GlobalConfig.getInstance().getConfig("config.room.config", ConfigRoomConfig.class, null);
    }
}
