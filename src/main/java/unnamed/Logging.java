package unnamed;

import android.util.Log;

/**
 * Log output of the bundled libraries.
 */
public final class Logging {
    private Logging() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
