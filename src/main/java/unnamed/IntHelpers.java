package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Int helpers.
 */
public final class IntHelpers {
    private IntHelpers() {
    }

    /** Adds an int field to a running hash: (hash + value) * multiplier. */
    public static int combineHash(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static List<Integer> collect(int... values) {
        List<Integer> list = new ArrayList<>();
        for (int value : values) {
            list.add(value);
        }
        return list;
    }
}
