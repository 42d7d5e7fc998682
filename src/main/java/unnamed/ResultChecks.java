package unnamed;

/**
 * A computation's result is either its value or a Failure holding what it threw.
 */
public final class ResultChecks {
    private ResultChecks() {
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
            ResultChecks.<RuntimeException>rethrow(((Failure) result).exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
