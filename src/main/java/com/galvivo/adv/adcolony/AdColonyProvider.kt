/*
 * Wraps the AdColony SDK behind IAdColonyProvider. init reads AdColonyConfig and configures the
 * SDK with the app id, and every create or show method reads its zone id from that config. init
 * must run first: until it loads a config, each create or show call returns null or does nothing.
 * Interstitial and reward ads are requested and shown as soon as a fill arrives, and reward events
 * are relayed to the caller's IThirdAdCallback. The listener set through setThirdAdListener is
 * handed to each new banner and also receives onShow and onClick forwarded by this class.
 */
package com.galvivo.adv.adcolony

import android.app.Activity
import android.content.Context
import android.view.View
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdOptions
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyZone
import com.galvivo.annotation.NotProguard
import com.galvivo.plugin.adv.IThirdAdCallback
import com.galvivo.plugin.adv.IThirdAdListener
import com.galvivo.plugin.provider.IAdColonyProvider
import com.galvivo.utils.GlobalApp

@NotProguard
class AdColonyProvider : IAdColonyProvider, IThirdAdListener {
    /**
     * Each banner gets the value held at its creation, so banners created before
     * setThirdAdListener keep a null listener.
     */
    private var listener: IThirdAdListener? = null
    /**
     * Null until init reads a config; every ad method checks it before doing anything.
     */
    private var config: AdColonyConfig? = null
    override fun init(context: Context) {
        config = AdColonyConfig.read()
        if (config != null) {
            // The application from GlobalApp is passed rather than the context parameter. With no
            // config, the SDK is never configured.
            AdColony.configure(GlobalApp.getApplication(), config!!.adColonyBean.acAppId)
        }
    }

    override fun createBannerAd(context: Context, adSize: Int): View? {
        // Returns null when the config, its adColonyBean or the banner zone id is missing, so
        // callers must cope with getting no view.
        if(config == null ||config?.adColonyBean== null || config?.adColonyBean?.acBannerZoneId == null){
            return null
        }
        // adSize goes to AdColonyBannerView as is; AdColonyAdvLoader sends 0.
        val banner = AdColonyBannerView(context, config!!.adColonyBean.acBannerZoneId, adSize)
        banner.setThirdListener(listener)
        return banner
    }

    override fun showInsertAd(activity: Activity?, isSplash: Boolean) {
       if(config ==null|| config?.adColonyBean==null  || config?.adColonyBean?.acInterstitialZoneId == null){
           return
       }
        // The ad is shown as soon as the request fills. On no-fill, click and close, only the
        // SDK's base handlers run, so the caller gets no signal from this method.
        AdColony.requestInterstitial(config?.adColonyBean!!.acInterstitialZoneId, object : AdColonyInterstitialListener() {
            override fun onRequestFilled(adColonyInterstitial: AdColonyInterstitial) {
                adColonyInterstitial.show()
            }

            override fun onRequestNotFilled(adColonyZone: AdColonyZone) {
                super.onRequestNotFilled(adColonyZone)
           }

            override fun onClicked(adColonyInterstitial: AdColonyInterstitial?) {
                super.onClicked(adColonyInterstitial)
            }

            override fun onClosed(adColonyInterstitial: AdColonyInterstitial?) {
                super.onClosed(adColonyInterstitial)
            }
        })
    }

    /**
     * Same request-and-show flow as showInsertAd, using the interstitial zone.
     */
    override fun showInoutAd(activity: Activity?, isSplash: Boolean) {
        if(config ==null||config?.adColonyBean==null  || config?.adColonyBean?.acInterstitialZoneId == null){
            return
        }
        AdColony.requestInterstitial(config?.adColonyBean!!.acInterstitialZoneId, object : AdColonyInterstitialListener() {
            override fun onRequestFilled(adColonyInterstitial: AdColonyInterstitial) {
                adColonyInterstitial.show()
            }

            override fun onRequestNotFilled(adColonyZone: AdColonyZone) {
                super.onRequestNotFilled(adColonyZone)
            }

            override fun onClicked(adColonyInterstitial: AdColonyInterstitial?) {
                super.onClicked(adColonyInterstitial)
            }

            override fun onClosed(adColonyInterstitial: AdColonyInterstitial?) {
                super.onClosed(adColonyInterstitial)
            }
        })
    }

    override fun showRewardAd(activity: Activity?, callback: IThirdAdCallback,reward: Int) {
        if (config == null || config?.adColonyBean == null || config?.adColonyBean?.acRewardZoneId == null) {
            return
        }
        // Asks the SDK to show its confirmation dialog before the ad and its results dialog after
        // it.
        val adOptions: AdColonyAdOptions = AdColonyAdOptions().enableConfirmationDialog(true).enableResultsDialog(true)
        // the reward is reported through this reward listener once the SDK confirms it
        AdColony.setRewardListener {
            // The amount reported is the reward argument, not a value read from the SDK's reward
            // object. Each call replaces the SDK's reward listener.
            callback.onRewardSuccess(reward)
        }
        AdColony.requestInterstitial(config?.adColonyBean!!.acRewardZoneId, object : AdColonyInterstitialListener() {
            override fun onRequestFilled(adColonyInterstitial: AdColonyInterstitial) {
                adColonyInterstitial.show()
                // onRewardOpened fires right after show() on fill, not on a separate SDK open
                // event.
                callback.onRewardOpened()
            }

            override fun onRequestNotFilled(adColonyZone: AdColonyZone) {
                super.onRequestNotFilled(adColonyZone)
            }

            override fun onClicked(adColonyInterstitial: AdColonyInterstitial?) {
                super.onClicked(adColonyInterstitial)
            }

            override fun onClosed(adColonyInterstitial: AdColonyInterstitial?) {
                // onRewardClosed follows the SDK close. A no-fill calls no method on callback,
                // neither opened nor closed.
                super.onClosed(adColonyInterstitial)
                callback.onRewardClosed()
            }
        }, adOptions)
    }

    override fun setThirdAdListener(listener: IThirdAdListener) {
        this.listener = listener
    }

    /**
     * Show and click events are relayed to the outer listener and dropped if none is set.
     */
    override fun onShow(adType: String) {
        listener?.onShow(adType)
    }

    override fun onClick(adType: String) {
        listener?.onClick(adType)
    }
}
