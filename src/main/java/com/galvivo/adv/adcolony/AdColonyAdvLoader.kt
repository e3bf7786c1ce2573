/*
 * Connects the generic third-party ad loader contract to the AdColony provider. Each forwarding
 * call looks up the IAdColonyProvider registered with ComponentManager and passes the call on;
 * when no provider is registered, the call does nothing or returns null. Banners, interstitials
 * and reward ads are forwarded. The native variants return null and inflateAds is empty.
 */
package com.galvivo.adv.adcolony

import android.view.View
import android.view.ViewGroup
import com.galvivo.adv.contract.IThirdAdvLoader
import com.galvivo.adv.model.AdvItemModel
import com.galvivo.plugin.ComponentManager
import com.galvivo.plugin.adv.IThirdAdCallback
import com.galvivo.plugin.provider.IAdColonyProvider

class AdColonyAdvLoader : IThirdAdvLoader {
    override fun createBannerAd(
        itemModel: AdvItemModel,
        placeLayout: ViewGroup
    ): View? {
        // The provider is looked up on each call rather than cached in a field. The size value 0
        // is passed through unchanged.
        val provider = ComponentManager.getInstance().getProvider(IAdColonyProvider::class.java) as IAdColonyProvider?
        return provider?.createBannerAd(placeLayout.context, 0)
    }

    override fun createNativeAd(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        return null
    }

    override fun showInsertAd(itemModel: AdvItemModel) {
        val provider = ComponentManager.getInstance().getProvider(IAdColonyProvider::class.java) as IAdColonyProvider?
        provider?.showInsertAd(null, false)
    }

    /**
     * The reward amount comes from itemModel.adReward, and the activity is passed as null. The
     * callback goes straight to the provider.
     */
    override fun showRewardAd(itemModel: AdvItemModel,callback: IThirdAdCallback) {
        val provider = ComponentManager.getInstance().getProvider(IAdColonyProvider::class.java) as IAdColonyProvider?
        provider?.showRewardAd(null,callback,itemModel.adReward)
    }

    override fun inflateAds(itemModel: AdvItemModel, placeLayout: ViewGroup) {
    }

    /**
     * Constant code for this loader; AdmobAdvLoader returns 1.
     */
    override fun getAdType(): Int {
        return 4
    }

    override fun createNativeAdForPause(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        return null
    }

    /**
     * Makes the same provider call as showInsertAd, with a null activity and isSplash false.
     */
    override fun showInoutAd(itemModel: AdvItemModel) {
        val provider = ComponentManager.getInstance().getProvider(IAdColonyProvider::class.java) as IAdColonyProvider?
        provider?.showInsertAd(null, false)
    }

    override fun createNativeAdForPlay(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        return null
    }
}
