package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Int helpers.
 */
public final class IntHelpers {
    private IntHelpers() {
    }

    public static List<Integer> collect(int... values) {
        List<Integer> list = new ArrayList<>();
        for (int value : values) {
            list.add(value);
        }
        return list;
    }
}
