// Stand-in for the AdColony SDK's com.adcolony.sdk.AdColonyAdView, written for this project (the
// real SDK is not available from the registry). This stand-in fills no ads, so none is ever
// handed out.
package com.adcolony.sdk;

import android.content.Context;
import android.widget.FrameLayout;

/** A filled banner ad, ready to be added to a layout. */
public class AdColonyAdView extends FrameLayout {
    AdColonyAdView(Context context) {
        super(context);
    }
}
