package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;

/**
 * Casts video to a screen on the local network.
 */
public interface ICastProvider extends IComponentProvider {

    /**
     * Told whether one cast command succeeded.
     */
    interface OnCastResultListener {
        void onResult(boolean success);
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
