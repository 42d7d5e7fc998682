/*
 * Throws an IllegalStateException with no message when the condition is false.
 */
package unnamed;

/**
 * State checks.
 */
public final class StateChecks {
    private StateChecks() {
    }

    public static void checkState(boolean valid) {
        if (!valid) {
            throw new IllegalStateException();
        }
    }
}
