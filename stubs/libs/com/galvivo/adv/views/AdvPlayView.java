// Stand-in for the ad service's com.galvivo.adv.views.AdvPlayView, written for this project: the ad
// service behind the app is not rebuilt. There is no ad to play before a video, so startPlay()
// reports the ad finished at once.
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The ad played before a video. */
public class AdvPlayView extends FrameLayout {

    /** How the ad ended, or the back button pressed during it. */
    public interface OnPlayEventListener {

        void onPlayFinished();

        void onPlayClosed();

        void onBackClicked();
    }

    public AdvPlayView(Context context) {
        super(context);
    }

    public AdvPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays the ad; with none to play, the listener hears at once that it finished. */
    public void startPlay(OnPlayEventListener listener) {
        listener.onPlayFinished();
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
