package unnamed;

import java.util.AbstractList;

/**
 * A list that cannot be changed; EMPTY has no items.
 */
public final class FrozenList extends AbstractList {
    public static final FrozenList EMPTY = new FrozenList(new Object[0]);
    private final Object[] items;

    public FrozenList(Object[] items) {
        this.items = items.clone();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
