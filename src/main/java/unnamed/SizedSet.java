/*
 * Base class for sets whose size() is final and returns elementCount(), so subclasses report their
 * count only through that method.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class SizedSet extends AbstractSet implements Set, CollectionMarker {
    public SizedSet() {
    }

    public SizedSet(int i) {
    }

    public abstract int elementCount();

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final int size() {
        return elementCount();
    }
}
