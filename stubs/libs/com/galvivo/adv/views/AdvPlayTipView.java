// Stand-in for the ad service's com.galvivo.adv.views.AdvPlayTipView, written for this project: the
// ad service behind the app is not rebuilt. It holds no ad, so it stays hidden.
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The small ad in the player's tips; a click on it goes to the proxy click listener. */
public class AdvPlayTipView extends FrameLayout {

    public AdvPlayTipView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public AdvPlayTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setOnProxyClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
