/*
 * Throws IllegalArgumentException carrying the given message whenever the checked condition is
 * false.
 */
package unnamed;

/**
 * Argument checks.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkArgument(String message, boolean valid) {
        if (!valid) {
            throw new IllegalArgumentException(message);
        }
    }
}
