// Stand-in for qskinloader's org.qcode.qskinloader.base.utils.CollectionUtils, written for this
// project (the real library is not available from the registry).
package org.qcode.qskinloader.base.utils;

import java.util.Collection;

/** Collection helpers. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** True for null or an empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
