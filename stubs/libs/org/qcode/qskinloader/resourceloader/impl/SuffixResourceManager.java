// Stand-in for qskinloader's org.qcode.qskinloader.resourceloader.impl.SuffixResourceManager, written
// for this project (the real library is not available from the registry).
package org.qcode.qskinloader.resourceloader.impl;

/**
 * Holds the suffix that the day-mode skin's resource names carry; "" makes day mode use the plain
 * resources.
 */
public class SuffixResourceManager {
    public static String mDayModelSkinSuffix = "_day";
}
