package com.galvivo.plugin.adv;

/**
 * Receives show and click events from a third-party ad network, keyed by the ad type.
 */
public interface IThirdAdListener {

    void onShow(String key);

    void onClick(String key);
}
