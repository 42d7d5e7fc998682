package unnamed;

/**
 * Failure helpers: fail refuses corrupted input by throwing.
 */
public final class Logger {
    private Logger() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
