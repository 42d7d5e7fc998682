/*
 * Each helper works on a fresh ArrayList or LinkedHashSet copy. drop, take and limit copy a
 * subList view of their input.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * List helpers: each returns a new collection and leaves its input alone.
 */
public final class ListUtils {
    /** How many entries limit keeps. */
    public static final int LIMIT = 80;

    private ListUtils() {
    }

    public static List plus(Collection first, Collection second) {
        List list = new ArrayList(first);
        list.addAll(second);
        return list;
    }

    public static List sortedWith(Collection items, Comparator comparator) {
        List list = new ArrayList(items);
        list.sort(comparator);
        return list;
    }

    public static List drop(List list, int count) {
        // A count past the end is clamped to the size, so dropping 5 from a list of 3 gives an
        // empty list.
        return new ArrayList(list.subList(Math.min(count, list.size()), list.size()));
    }

    public static List take(List list, int count) {
        return new ArrayList(list.subList(0, Math.min(count, list.size())));
    }

    public static List toList(Collection items) {
        return new ArrayList(items);
    }

    public static Set toSet(Collection items) {
        // LinkedHashSet drops duplicates but keeps the order in which items were first seen.
        return new LinkedHashSet(items);
    }

    public static Object firstElement(List list) {
        // Returns null for an empty list, which looks the same as a list whose first element is
        // null.
        return list.isEmpty() ? null : list.get(0);
    }

    public static boolean contains(List list, Object item) {
        return list.contains(item);
    }

    /** The last LIMIT entries. */
    public static List limit(List list) {
        // For a list of 100 entries, this drops 20 from the front and keeps the last 80.
        return drop(list, list.size() - LIMIT);
    }
}
