/*
 * Wraps an array as a list.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Collection helpers.
 */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static List<Object> asList(Object[] items) {
        // The list has a fixed size and writes through to the array.
        return Arrays.asList(items);
    }
}
