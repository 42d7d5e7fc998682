/*
 * Wraps a Class so that it can serve as a map key.
 */
package unnamed;

/**
 * Identifies a type that a container provides.
 */
public final class TypeKey {
    public final Class type;

    private TypeKey(Class type) {
        this.type = type;
    }

    public static TypeKey of(Class type) {
        return new TypeKey(type);
    }

    @Override
    public boolean equals(Object o) {
        // Two keys are equal only when they wrap the very same Class object, and hashCode takes
        // that class's hash to match.
        return o instanceof TypeKey && ((TypeKey) o).type == type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
