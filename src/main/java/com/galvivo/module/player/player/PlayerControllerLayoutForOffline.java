/*
 * Controller for offline playback that reuses PlayerControllerImpl unchanged except for the layout
 * it inflates. All three constructors pass straight through to the base, so its click handling and
 * controls apply as they are.
 */
package com.galvivo.module.player.player;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.bird.R;
import com.galvivo.player.views.PlayerControllerImpl;

public class PlayerControllerLayoutForOffline extends PlayerControllerImpl {
    @Override
    public int getLayoutId() {
        return R.layout.e3;
    }

    public PlayerControllerLayoutForOffline(Context context) {
        super(context);
    }

    public PlayerControllerLayoutForOffline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerLayoutForOffline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
