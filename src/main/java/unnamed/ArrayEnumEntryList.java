package unnamed;

import java.util.AbstractList;

/**
 * The constants of an enum, as an unchangeable list.
 */
public final class ArrayEnumEntryList extends AbstractList implements EnumEntryList {
    private final Enum[] entries;

    public ArrayEnumEntryList(Enum[] entries) {
        this.entries = entries.clone();
    }

    @Override
    public Object get(int index) {
        return entries[index];
    }

    @Override
    public int size() {
        return entries.length;
    }
}
