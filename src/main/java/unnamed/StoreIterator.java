/*
 * Walks a HashStore through its index space: nextIndex finds the next used index searching from a
 * position, returning a negative value when none is left. keyAt reads the key at each index, and
 * removeEntryAt drops the entry.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Kind 1: walks the keys of a HashStore in insertion order; remove drops the last key returned.
 */
public final class StoreIterator implements Iterator {
    public final HashStore store;
    public final int kind;
    private int next;
    /**
     * -1 marks that no element is current.
     */
    private int last = -1;

    public StoreIterator(HashStore store, int kind) {
        this.store = store;
        this.kind = kind;
        this.next = store.nextIndex(0);
    }

    @Override
    public boolean hasNext() {
        return next >= 0;
    }

    @Override
    public Object next() {
        if (next < 0) {
            throw new NoSuchElementException();
        }
        last = next;
        next = store.nextIndex(next + 1);
        return store.keyAt(last);
    }

    @Override
    public void remove() {
        if (last < 0) {
            throw new IllegalStateException();
        }
        store.removeEntryAt(last);
        // Resetting last makes a second remove, or a remove before any next, throw
        // IllegalStateException, as the Iterator contract requires.
        last = -1;
    }
}
