/*
 * Holds player engine settings given through the IPlayerProvider setters and writes them as
 * IjkMediaPlayer options when applyTo is called. The setters only store values, so a value set
 * after an engine's options were applied reaches only engines set up later. init does nothing
 * here.
 */
package com.galvivo.player;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.annotation.NotProguard;
import com.galvivo.plugin.provider.IPlayerProvider;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Keeps the player settings the application gives (BirdApplication, from the cloud config
 * "config.player.ijksetting"); PlayerAdapter applies them to each engine it creates.
 */
@NotProguard
public class PlayerProvider implements IPlayerProvider {
    /**
     * Read only through isHubViewEnabled; applyTo does not use it.
     */
    private boolean hubViewEnabled;
    /**
     * Always sent as the "player" option, so the default 0 is sent too.
     */
    private int player;
    /**
     * 0 or below leaves the engine's own default in place.
     */
    private long maxBufferSize;
    private long maxCachedDuration;
    /**
     * Only the value 1 turns the option on; any other value leaves it unset, as for
     * packetBuffering.
     */
    private int usingMediaCodec;
    private int packetBuffering;
    private int reconnect;
    /**
     * Null or empty keeps the engine's own user agent.
     */
    private String userAgent;

    @Override
    public void init(Context context) {
    }

    @Override
    public void enableHubView(boolean enable) {
        hubViewEnabled = enable;
    }

    public boolean isHubViewEnabled() {
        return hubViewEnabled;
    }

    @Override
    public void setPlayer(int player) {
        this.player = player;
    }

    @Override
    public void setMaxBufferSize(long bytes) {
        maxBufferSize = bytes;
    }

    @Override
    public void setMaxCachedDuration(long millis) {
        maxCachedDuration = millis;
    }

    @Override
    public void setUsingMediaCodec(int usingMediaCodec) {
        this.usingMediaCodec = usingMediaCodec;
    }

    @Override
    public void setPacketBuffering(int packetBuffering) {
        this.packetBuffering = packetBuffering;
    }

    @Override
    public void setReconnect(int reconnect) {
        this.reconnect = reconnect;
    }

    /**
     * How many times a failed network source is opened again.
     */
    public int getReconnect() {
        return reconnect;
    }

    @Override
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Sets the kept settings as options of a new engine, before its data source.
     */
    void applyTo(IjkMediaPlayer engine) {
        engine.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "player", player);
        if (maxBufferSize > 0) {
            engine.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", maxBufferSize);
        }
        if (maxCachedDuration > 0) {
            engine.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", maxCachedDuration);
        }
        if (usingMediaCodec == 1) {
            engine.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        }
        if (packetBuffering == 1) {
            engine.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
        }
        // Unlike the other options this one is always written, 0 included.
        engine.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", reconnect);
        if (!TextUtils.isEmpty(userAgent)) {
            engine.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user_agent", userAgent);
        }
    }
}
