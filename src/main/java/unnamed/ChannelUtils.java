/*
 * Builds argument lists for channel messages.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Channel helpers.
 */
public final class ChannelUtils {
    private ChannelUtils() {
    }

    public static List<Object> listOf(Object... items) {
        // Arrays.asList gives a fixed-size list backed by items.
        return Arrays.asList(items);
    }
}
