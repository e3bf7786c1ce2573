package com.galvivo.utils.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * The app's theme colours, used as placeholder backgrounds behind images while they load.
 */
public class ColorUtils {

    private static int[] themeColors = {0xFFEBEBEB};

    /** Replaces the placeholder colours (set once at start from the light/dark theme). */
    public static void setThemeColors(int[] colors) {
        themeColors = colors;
    }

    /** A placeholder drawable for the key (an image url); the same key always gets the same colour. */
    public static Drawable getColorDrawable(String key) {
        int hash = key == null ? 0 : key.hashCode();
        return new ColorDrawable(themeColors[Math.abs(hash % themeColors.length)]);
    }
}
