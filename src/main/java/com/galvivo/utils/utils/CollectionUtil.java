package com.galvivo.utils.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Null-safe list helpers: emptiness, filtering, lookup, grouping and de-duplication.
 */
public class CollectionUtil {

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Runs the action on each element; a null collection does nothing. */
    public static <T> void forEach(Collection<T> collection, Action<? super T> action) {
        if (collection == null) {
            return;
        }
        for (T item : collection) {
            action.run(item);
        }
    }

    /** The elements that pass the filter, in order; empty for a null collection. */
    public static <T> List<T> filter(Collection<T> collection, Filter<? super T> filter) {
        List<T> result = new ArrayList<>();
        if (collection == null) {
            return result;
        }
        for (T item : collection) {
            if (filter.accept(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /** The first element whose key (read by keyGetter) equals key, or null. */
    public static <T, K> T find(Collection<T> collection, K key, KeyGetter<? super T, K> keyGetter) {
        for (T item : collection) {
            K itemKey = keyGetter.getKey(item);
            if (key == null ? itemKey == null : key.equals(itemKey)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Sorts a copy of the list by the comparator and splits it into groups of elements that
     * compare equal, in that order. The list itself is left as it is.
     */
    public static <T> List<List<T>> groupBy(List<T> list, Comparator<? super T> comparator) {
        List<T> sorted = new ArrayList<>(list);
        Collections.sort(sorted, comparator);
        List<List<T>> groups = new ArrayList<>();
        List<T> group = null;
        for (T item : sorted) {
            if (group == null || comparator.compare(group.get(0), item) != 0) {
                group = new ArrayList<>();
                groups.add(group);
            }
            group.add(item);
        }
        return groups;
    }

    /** The list without later elements that compare equal to an earlier one; order is kept. */
    public static <T> List<T> distinct(List<T> list, Comparator<? super T> comparator) {
        List<T> result = new ArrayList<>();
        for (T item : list) {
            boolean seen = false;
            for (T kept : result) {
                if (comparator.compare(kept, item) == 0) {
                    seen = true;
                    break;
                }
            }
            if (!seen) {
                result.add(item);
            }
        }
        return result;
    }

    /** Work done on one element. */
    public interface Action<T> {
        void run(T item);
    }

    /** Decides whether an element is kept. */
    public interface Filter<T> {
        boolean accept(T item);
    }

    /** Reads the key an element is looked up by. */
    public interface KeyGetter<T, K> {
        K getKey(T item);
    }
}
