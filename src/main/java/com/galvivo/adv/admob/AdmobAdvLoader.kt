/*
 * Connects the generic third-party ad loader contract to the AdMob provider. Every method except
 * getAdType looks up the IAdmobProvider registered with ComponentManager and forwards the call;
 * when none is registered, it returns null or does nothing. This loader also serves native ads.
 * inflateAds both builds the native view and attaches it to the given layout, while the other
 * native methods return the view for the caller to place.
 */
package com.galvivo.adv.admob

import android.view.View
import android.view.ViewGroup
import com.galvivo.adv.contract.IThirdAdvLoader
import com.galvivo.adv.model.AdvItemModel
import com.galvivo.plugin.ComponentManager
import com.galvivo.plugin.adv.IThirdAdCallback
import com.galvivo.plugin.provider.IAdmobProvider
import com.galvivo.utils.debug.DLog

class AdmobAdvLoader : IThirdAdvLoader {
    override fun createBannerAd(
        itemModel: AdvItemModel,
        placeLayout: ViewGroup
    ): View? {
        val provider =
            ComponentManager.getInstance().getProvider(IAdmobProvider::class.java) as IAdmobProvider?
        return provider?.createBannerAd(placeLayout.context, 1)
    }

    /**
     * The style argument is fixed at 0 here, whereas inflateAds uses the item's adTypeStyle.
     */
    override fun createNativeAd(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        val provider =
            ComponentManager.getInstance().getProvider(IAdmobProvider::class.java) as IAdmobProvider?
        return provider?.createNativeAd(placeLayout.context, -1, 0)
    }

    override fun showInsertAd(itemModel: AdvItemModel) {
        val provider =
            ComponentManager.getInstance().getProvider(IAdmobProvider::class.java) as IAdmobProvider?
        provider?.showInsertAd(null, false)
    }

    /**
     * The reward amount comes from itemModel.adReward, and the activity is passed as null.
     */
    override fun showRewardAd(itemModel: AdvItemModel,callback: IThirdAdCallback) {
        val provider =
            ComponentManager.getInstance().getProvider(IAdmobProvider::class.java) as IAdmobProvider?
        provider?.showRewardAd(null,callback,itemModel.adReward)
    }

    /**
     * Builds a native view in the item's adTypeStyle and appends it to placeLayout. Nothing is
     * removed first, so each call adds another view; a null view is skipped.
     */
    override fun inflateAds(itemModel: AdvItemModel, placeLayout: ViewGroup) {
        DLog.e("AdvPlayView","inflateAdmobAds")
        val provider =
            ComponentManager.getInstance().getProvider(IAdmobProvider::class.java) as IAdmobProvider?
        provider?.createNativeAd(placeLayout.context, -1, itemModel.adTypeStyle)
            ?.run { placeLayout.addView(this) }
    }

    override fun getAdType(): Int {
        return 1
    }

    /**
     * Passes -1 and 1 to the provider and returns the view without attaching it, so the caller
     * must add it to a layout.
     */
    override fun createNativeAdForPause(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        val provider =
            ComponentManager.getInstance().getProvider(IAdmobProvider::class.java) as IAdmobProvider?
        return provider?.createNativeAdForPause(placeLayout.context, -1, 1)
    }

    /**
     * Calls the provider's own showInoutAd rather than showInsertAd.
     */
    override fun showInoutAd(itemModel: AdvItemModel) {
        val provider =
            ComponentManager.getInstance().getProvider(IAdmobProvider::class.java) as IAdmobProvider?
        provider?.showInoutAd(null, false)
    }

    /**
     * Like createNativeAdForPause, returns the view unattached with the same fixed arguments.
     */
    override fun createNativeAdForPlay(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        val provider =
            ComponentManager.getInstance().getProvider(IAdmobProvider::class.java) as IAdmobProvider?
        return provider?.createNativeAdForPlay(placeLayout.context, -1, 1)
    }
}
