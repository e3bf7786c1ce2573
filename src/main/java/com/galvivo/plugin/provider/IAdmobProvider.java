package com.galvivo.plugin.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.plugin.adv.IThirdAdListener;

/**
 * AdMob ads: banners, native ads (list, pause and play styles), interstitials and reward videos.
 */
public interface IAdmobProvider extends IComponentProvider {

    /**
     * @return the banner view, or null when no banner can be made
     */
    View createBannerAd(Context context, int adSize);

    /**
     * @param width ad width in pixels, -1 to match the parent
     * @param style layout style of the native ad
     * @return the ad view, or null when none can be made
     */
    View createNativeAd(Context context, int width, int style);

    View createNativeAdForPause(Context context, int width, int style);

    View createNativeAdForPlay(Context context, int width, int style);

    void showInsertAd(Activity activity, boolean isSplash);

    void showInoutAd(Activity activity, boolean isSplash);

    void showRewardAd(Activity activity, IThirdAdCallback callback, int reward);

    void setThirdAdListener(IThirdAdListener listener);
}
