/*
 * Boxes through autoboxing, so small values may share cached Integer objects.
 */
package unnamed;

/**
 * Boxes ints.
 */
public final class IntValues {
    private IntValues() {
    }

    public static Integer of(int value) {
        return value;
    }
}
