package com.galvivo.utils;

import com.galvivo.net.data.DramaBean;

/**
 * Remembers, in the default preferences, which dramas the user has shared to unlock them.
 */
public class ShareHelper {

    private static final String KEY_PREFIX = "drama_shared_";

    public static boolean isShared(DramaBean drama) {
        return DefaultSPTools.getInstance().getBoolean(KEY_PREFIX + drama.getId(), false);
    }

    public static void markShared(DramaBean drama) {
        DefaultSPTools.getInstance().putBoolean(KEY_PREFIX + drama.getId(), true);
    }
}
