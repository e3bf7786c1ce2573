/*
 * Turns the stored skin identifier into one of three skin kinds. The identifier is kept in
 * SkinConfigPersistence under a fixed key, and "default" is returned when nothing is stored.
 */
package com.galvivo.skin;

import android.content.Context;

public class SkinConfigHelper {
    public static enum SkinType {
        Default, Night, Theme
    }

    static String readSkinIdentifier(Context context) {
        return SkinConfigPersistence.getInstance(context).getString("tv.yixia.bobo.CUSTOM_SKIN_IDENTIFIER", "default");
    }

    static void saveSkinIdentifier(Context context, String skinIdentifier) {
        SkinConfigPersistence.getInstance(context).putString("tv.yixia.bobo.CUSTOM_SKIN_IDENTIFIER", skinIdentifier);
    }

    /**
     * For example, "default" or no stored value gives Default, "_night" gives Night, and any other
     * string, such as "blue", gives Theme.
     */
    public static SkinType getSkinType(Context context) {
        if ("default".equals(readSkinIdentifier(context))) {
            return SkinType.Default;
        } else if ("_night".equals(readSkinIdentifier(context))) {
            return SkinType.Night;
        } else {
            return SkinType.Theme;
        }
    }
}
