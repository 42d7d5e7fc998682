/*
 * A mutable set backed by a HashStore that stores keys only. Each set operation delegates to the
 * store's key lookup, insertion or removal. remove and the bulk operations call checkMutable
 * before doing anything else, so a store that refuses changes rejects them before the inherited
 * SizedSet logic runs. EMPTY wraps the shared HashStore.EMPTY.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class ObjectSet extends SizedSet implements Serializable {
    public static final ObjectSet EMPTY = new ObjectSet(HashStore.EMPTY);
    public final HashStore items;

    public ObjectSet(HashStore items) {
        super(0);
        // Rejects a null store at construction.
        items.getClass();
        this.items = items;
    }

    public ObjectSet(int size) {
        this(new HashStore(size));
    }

    @Override
    public final int elementCount() {
        // The size comes from the store's count, not from SizedSet.
        return this.items.count;
    }

    @Override
    public final boolean add(Object element) {
        return this.items.addKey(element) >= 0;
    }

    @Override
    public final boolean addAll(Collection collection) {
        collection.getClass();
        // The mutability check runs before the inherited loop, so a refused store fails even when
        // the collection is empty.
        this.items.checkMutable();
        return super.addAll(collection);
    }

    @Override
    public final void clear() {
        this.items.clear();
    }

    @Override
    public final boolean contains(Object element) {
        return this.items.containsKey(element);
    }

    @Override
    public final boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        HashStore items = this.items;
        items.getClass();
        return new StoreIterator(items, 1);
    }

    @Override
    public final boolean remove(Object element) {
        HashStore items = this.items;
        items.checkMutable();
        // A negative index means the element is absent, so nothing is removed and false is
        // returned.
        int index = items.indexOfKey(element);
        if (index < 0) {
            return false;
        } else {
            items.removeEntryAt(index);
            return true;
        }
    }

    @Override
    public final boolean removeAll(Collection elements) {
        elements.getClass();
        this.items.checkMutable();
        return super.removeAll(elements);
    }

    @Override
    public final boolean retainAll(Collection elements) {
        elements.getClass();
        this.items.checkMutable();
        return super.retainAll(elements);
    }
}
