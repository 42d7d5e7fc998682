package unnamed;

import java.util.List;

/**
 * Layout information: its items.
 */
public final class LayoutInfo {
    public final List items;

    public LayoutInfo(List items) {
        this.items = items;
    }
}
