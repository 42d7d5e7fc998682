/*
 * Shares one immutable empty list for the case of no layout items.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * No layout items.
 */
public final class EmptyItems {
    /**
     * Adding to this list throws.
     */
    public static final List INSTANCE = Collections.emptyList();

    private EmptyItems() {
    }
}
