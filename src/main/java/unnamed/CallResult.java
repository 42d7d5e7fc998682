package unnamed;

/**
 * The result of a computation: its value, or a Failure holding what it threw.
 */
public final class CallResult {
    public final Object value;

    public CallResult(Object value) {
        this.value = value;
    }

    /** What a failed result threw, or null for a value. */
    public static Throwable failureOf(Object value) {
        return value instanceof Failure ? ((Failure) value).exception : null;
    }

    /** The failed outcome of a computation. */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    /** Rethrows the exception of a failed result; any other result passes. */
    public static void throwOnFailure(Object result) {
        if (result instanceof Failure) {
            CallResult.<RuntimeException>rethrow(((Failure) result).exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
