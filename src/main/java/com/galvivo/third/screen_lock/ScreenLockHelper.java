package com.galvivo.third.screen_lock;

import com.galvivo.utils.DefaultSPTools;

/**
 * The user's lock screen setting: on unless turned off.
 */
public class ScreenLockHelper {

    private static final String KEY_ENABLED = "screen_lock_enabled";

    public static boolean isEnabled() {
        return DefaultSPTools.getInstance().getBoolean(KEY_ENABLED, true);
    }

    /**
     * Turns the lock screen on or off; it shows from the next time the screen goes off, once the
     * app has named its lock screen ({@link ScreenLockService#enable}).
     */
    public static void setEnabled(boolean enabled) {
        DefaultSPTools.getInstance().putBoolean(KEY_ENABLED, enabled);
        if (enabled) {
            ScreenLockService.start();
        } else {
            ScreenLockService.stop();
        }
    }
}
