package com.galvivo.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Picks the item layout for the current layout style: on a tablet held horizontally a layout's
 * "_horizon" variant (card_movie_item_portrait becomes card_movie_item_horizon) where one exists.
 */
public class LayoutStyleUtils {

    private static final String PORTRAIT = "_portrait";
    private static final String HORIZON = "_horizon";

    /** The layout to use in place of layoutId in the current style. */
    public static int resolveLayout(int layoutId) {
        Resources res = GlobalApp.getAppResources();
        Configuration config = res.getConfiguration();
        boolean padHorizontal = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                && config.smallestScreenWidthDp >= 600;
        if (!padHorizontal) {
            return layoutId;
        }
        String name = res.getResourceEntryName(layoutId);
        String variant = name.endsWith(PORTRAIT)
                ? name.substring(0, name.length() - PORTRAIT.length()) + HORIZON
                : name + HORIZON;
        int variantId = res.getIdentifier(variant, "layout", res.getResourcePackageName(layoutId));
        return variantId != 0 ? variantId : layoutId;
    }

    /** Inflates the style's layout for layoutId, without a parent. */
    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(resolveLayout(layoutId), null);
    }
}
