// Stand-in for the ad service's com.galvivo.adv.views.AdvPauseView, written for this project: the
// ad service behind the app is not rebuilt. It holds no ad, so it never shows.
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The ad shown over a paused video. */
public class AdvPauseView extends FrameLayout {

    public AdvPauseView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public AdvPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Shows the pause ad, when there is one, or hides it. */
    public void setViewVisible(boolean visible) {
        setVisibility(visible && getChildCount() > 0 ? VISIBLE : GONE);
    }
}
