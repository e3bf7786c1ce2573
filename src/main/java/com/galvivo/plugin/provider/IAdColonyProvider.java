package com.galvivo.plugin.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.plugin.adv.IThirdAdListener;

/**
 * AdColony ads: banners, interstitials and reward videos.
 */
public interface IAdColonyProvider extends IComponentProvider {

    /**
     * @return the banner view, or null when no banner can be made
     */
    View createBannerAd(Context context, int adSize);

    void showInsertAd(Activity activity, boolean isSplash);

    void showInoutAd(Activity activity, boolean isSplash);

    void showRewardAd(Activity activity, IThirdAdCallback callback, int reward);

    void setThirdAdListener(IThirdAdListener listener);
}
