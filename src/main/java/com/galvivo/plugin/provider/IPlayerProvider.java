package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;

/**
 * Video player engine settings.
 */
public interface IPlayerProvider extends IComponentProvider {

    /**
     * Shows or hides the player's statistics overlay.
     */
    void enableHubView(boolean enable);

    /**
     * Selects the player engine by its type code.
     */
    void setPlayer(int player);

    void setMaxBufferSize(long bytes);

    void setMaxCachedDuration(long millis);

    /**
     * 1 decodes with MediaCodec, 0 in software.
     */
    void setUsingMediaCodec(int usingMediaCodec);

    void setPacketBuffering(int packetBuffering);

    void setReconnect(int reconnect);

    void setUserAgent(String userAgent);
}
