/*
 * Declares the Mintegral ad component, which reports ad events through a listener.
 */
package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.adv.IThirdAdListener;

/**
 * Mintegral ads.
 */
public interface IMintegralProvider extends IComponentProvider {

    /**
     * Gets show and click events keyed by ad type.
     */
    void setThirdAdListener(IThirdAdListener listener);
}
