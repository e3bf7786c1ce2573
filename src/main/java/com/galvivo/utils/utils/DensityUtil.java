package com.galvivo.utils.utils;

import com.galvivo.utils.GlobalApp;

/**
 * Converts dp to pixels with the application's display density.
 */
public class DensityUtil {

    /** Whole pixels for dp, rounded: 1 dp at density 3 gives 3. */
    public static int dpToPx(float dp) {
        return (int) (dp * GlobalApp.getAppResources().getDisplayMetrics().density + 0.5f);
    }
}
