package unnamed;

/**
 * Reports a step taken out of order by throwing.
 */
public final class Failures {
    private Failures() {
    }

    public static void report(String message) {
        throw new IllegalStateException(message);
    }
}
