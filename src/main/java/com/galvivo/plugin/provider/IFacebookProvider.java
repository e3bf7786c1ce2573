/*
 * Declares the Facebook ad component, which reports ad events through a listener.
 */
package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.adv.IThirdAdListener;

/**
 * Facebook Audience Network ads.
 */
public interface IFacebookProvider extends IComponentProvider {

    /**
     * Gets show and click events keyed by ad type.
     */
    void setThirdAdListener(IThirdAdListener listener);
}
