package com.galvivo.utils.utils;

import java.util.Locale;

/**
 * Number formatting for display.
 */
public class FormatUtils {

    /** The number with one decimal, e.g. a score of 8.25 gives "8.3" and 7 gives "7.0". */
    public static String formatNumber(double number) {
        return String.format(Locale.US, "%.1f", number);
    }
}
