package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;

/**
 * P2P engine that turns BT links into playable URLs.
 */
public interface IP2pProvider extends IComponentProvider {

    void setTrackerUrl(String trackerUrl);

    /**
     * @return a URL served by the local P2P server
     */
    String getPlayUrl(String url);

    /**
     * @return a play URL that does not go through the local P2P server
     */
    String getPlayUrlNoServer(String url);

    /**
     * Stops the P2P task of the given link.
     */
    void stop(String url);

    /**
     * Stops the engine and all of its tasks.
     */
    void shutdown();

    /**
     * @return address of the P2P help page
     */
    String getHelpUrl();
}
