/*
 * Builds a value through a ValueFactory on the first get(), caches it, then drops the factory.
 */
package unnamed;

public final class LazyValue implements ValueProvider {
    public static final Object UNINITIALIZED = new Object();
    public volatile ValueFactory factory;
    public volatile Object value;

    public LazyValue(ValueFactory factory) {
        this.factory = factory;
        this.value = UNINITIALIZED;
    }

    @Override
    public final Object get() {
        Object current = this.value;
        if (current == UNINITIALIZED) {
            ValueFactory factory = this.factory;
            if (factory == null) {
                // Value is written before factory is cleared, so a null factory means value is
                // already set, and re-reading it returns that value.
                return this.value;
            }
            current = factory.get();
            this.value = current;
            this.factory = null;
        }
        return current;
    }
}
