/*
 * Reuses the ActivityWelcome flow but opens the TV main activity at its jump step.
 */
package com.galvivo.module.tv;

import com.galvivo.ActivityWelcome;
import com.galvivo.module.tv.main.TVMainActivity;

public class ActivityTvWelcome extends ActivityWelcome {

    @Override
    protected void startJump() {
        TVMainActivity.Companion.start(this);
    }
}
