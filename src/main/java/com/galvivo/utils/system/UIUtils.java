package com.galvivo.utils.system;

import android.content.Context;

/**
 * Unit conversion and screen size helpers for laying out views.
 */
public class UIUtils {

    /** Converts dp to whole pixels, rounded: 48 dp at density 3 gives 144. */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Current width of the screen in pixels, in the present orientation. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
