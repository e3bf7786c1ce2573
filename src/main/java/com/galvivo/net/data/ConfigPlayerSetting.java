package com.galvivo.net.data;

/**
 * Cloud config of the video player ("config.player.ijksetting"): which player and its buffering,
 * decoding and network options.
 */
public class ConfigPlayerSetting {

    private int player;

    /** In KB. */
    private int maxBufferSize;

    /** In seconds. */
    private int maxCachedDuration;

    private int usingMediaCodec;

    private int packetBuffering;

    private int reconnect;

    private String userAgent;

    public int getPlayer() {
        return player;
    }

    public int getMaxBufferSize() {
        return maxBufferSize;
    }

    public int getMaxCachedDuration() {
        return maxCachedDuration;
    }

    public int getUsingMediaCodec() {
        return usingMediaCodec;
    }

    public int getPacketBuffering() {
        return packetBuffering;
    }

    public int getReconnect() {
        return reconnect;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
