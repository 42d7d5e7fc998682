package unnamed;

import java.io.Closeable;

/**
 * Closes a resource after a failure; a failure of the close itself is kept as suppressed.
 */
public final class Closer {
    private Closer() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            if (cause != null) {
                cause.addSuppressed(closeFailure);
            }
        }
    }
}
