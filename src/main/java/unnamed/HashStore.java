package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The keys of a hash map in insertion order: addKey answers the new key's index, or a negative number when the key is there already; removed entries leave their index unused. EMPTY refuses changes.
 */
public final class HashStore {
    public static final HashStore EMPTY = new HashStore(0, true);
    private static final Object REMOVED = new Object();

    private final Map<Object, Integer> indexes;
    private final List<Object> keys;
    private final boolean frozen;
    public int count;

    public HashStore(int capacity) {
        this(capacity, false);
    }

    private HashStore(int capacity, boolean frozen) {
        this.indexes = new HashMap<>(capacity);
        this.keys = new ArrayList<>(capacity);
        this.frozen = frozen;
    }

    public void checkMutable() {
        if (frozen) {
            throw new UnsupportedOperationException();
        }
    }

    public int addKey(Object key) {
        checkMutable();
        Integer index = indexes.get(key);
        if (index != null) {
            return -index - 1;
        }
        indexes.put(key, keys.size());
        keys.add(key);
        count++;
        return keys.size() - 1;
    }

    public int indexOfKey(Object key) {
        Integer index = indexes.get(key);
        return index == null ? -1 : index;
    }

    public boolean containsKey(Object key) {
        return indexes.containsKey(key);
    }

    public void removeEntryAt(int index) {
        checkMutable();
        indexes.remove(keys.set(index, REMOVED));
        count--;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public void clear() {
        checkMutable();
        indexes.clear();
        keys.clear();
        count = 0;
    }

    /** The index of the next live entry at or after index, or -1. */
    public int nextIndex(int index) {
        while (index < keys.size() && keys.get(index) == REMOVED) {
            index++;
        }
        return index < keys.size() ? index : -1;
    }

    public Object keyAt(int index) {
        return keys.get(index);
    }
}
