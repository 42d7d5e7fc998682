/*
 * Key class whose equals returns true for the same instance and false for anything not a
 * SentinelKey; loading the class runs its static calls once.
 */
package unnamed;

public final class SentinelKey {
    static {
        IntHelpers.collect(0, 1, 2, 3, 4);
        IntValues.of(5);
        IntValues.of(6);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof SentinelKey) {
            throw null;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
