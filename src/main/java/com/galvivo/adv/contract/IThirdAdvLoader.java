package com.galvivo.adv.contract;

import android.view.View;
import android.view.ViewGroup;

import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.plugin.adv.IThirdAdCallback;

/**
 * Shows the ads of one third-party network for ad items whose adType is this loader's type. The
 * create methods return null when the network gives no ad.
 */
public interface IThirdAdvLoader {

    View createBannerAd(AdvItemModel itemModel, ViewGroup placeLayout);

    View createNativeAd(AdvItemModel itemModel, ViewGroup placeLayout);

    View createNativeAdForPause(AdvItemModel itemModel, ViewGroup placeLayout);

    View createNativeAdForPlay(AdvItemModel itemModel, ViewGroup placeLayout);

    /** Adds the network's ad for the item to placeLayout. */
    void inflateAds(AdvItemModel itemModel, ViewGroup placeLayout);

    void showInsertAd(AdvItemModel itemModel);

    void showInoutAd(AdvItemModel itemModel);

    void showRewardAd(AdvItemModel itemModel, IThirdAdCallback callback);

    /** The adType code of the items this loader serves. */
    int getAdType();
}
