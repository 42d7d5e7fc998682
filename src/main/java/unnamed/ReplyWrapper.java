package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The answer of a host API call that succeeded: a list holding the value.
 */
public final class ReplyWrapper {
    private ReplyWrapper() {
    }

    public static List<Object> success(Object value) {
        return Collections.singletonList(value);
    }
}
