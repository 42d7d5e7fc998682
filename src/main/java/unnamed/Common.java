package unnamed;

import android.content.Context;

/**
 * The application context that the Flutter loader starts with; the host sets it before the
 * loader runs.
 */
public final class Common {
    public static Context appContext;

    private Common() {
    }
}
