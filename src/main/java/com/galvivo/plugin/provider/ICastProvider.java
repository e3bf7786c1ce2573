package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;

/**
 * Casts video to a screen on the local network.
 */
public interface ICastProvider extends IComponentProvider {

    /**
     * The listener a cast command takes; the app passes none.
     */
    interface OnCastResultListener {
    }

    /**
     * Sets the local port the cast server listens on.
     */
    void setPort(int port);

    /**
     * @param listener may be null
     */
    void play(String url, String title, OnCastResultListener listener);

    /**
     * @param position playback position in milliseconds
     * @param listener may be null
     */
    void seek(int position, OnCastResultListener listener);
}
