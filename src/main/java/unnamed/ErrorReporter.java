package unnamed;

/**
 * Reports failures to the log.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable failure) {
        android.util.Log.e("Muxer", "sample write failed", failure);
    }
}
