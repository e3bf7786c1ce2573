package com.galvivo.adv.adcolony;

import android.content.Context;
import android.widget.FrameLayout;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.galvivo.plugin.adv.IThirdAdListener;

/**
 * Holder of one AdColony banner: requested on creation, shown once filled, empty when not filled.
 */
public class AdColonyBannerView extends FrameLayout {
    /** Ad type key reported to the listener for shows and clicks of this banner. */
    private static final String AD_TYPE = "banner";

    private IThirdAdListener thirdListener;

    /**
     * @param adSize 1 for a medium rectangle (300x250), any other value for a standard banner (320x50)
     */
    public AdColonyBannerView(Context context, String zoneId, int adSize) {
        super(context);
        AdColonyAdSize size = adSize == 1 ? AdColonyAdSize.MEDIUM_RECTANGLE : AdColonyAdSize.BANNER;
        AdColony.requestAdView(zoneId, new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(AdColonyAdView ad) {
                addView(ad);
                if (thirdListener != null) {
                    thirdListener.onShow(AD_TYPE);
                }
            }

            @Override
            public void onClicked(AdColonyAdView ad) {
                if (thirdListener != null) {
                    thirdListener.onClick(AD_TYPE);
                }
            }
        }, size);
    }

    /** The listener told when the banner is shown or clicked; null to tell nobody. */
    public void setThirdListener(IThirdAdListener listener) {
        thirdListener = listener;
    }
}
