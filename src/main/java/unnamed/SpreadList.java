/*
 * Collects the elements of several arrays into one ArrayList, in the order add is called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Joins arrays into one list.
 */
public final class SpreadList {
    public final ArrayList<Object> values;

    /**
     * The capacity only presizes the list, which grows beyond it as needed.
     */
    public SpreadList(int capacity) {
        this.values = new ArrayList<>(capacity);
    }

    public void add(Object[] items) {
        values.addAll(Arrays.asList(items));
    }
}
