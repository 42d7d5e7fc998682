package unnamed;

import android.view.View;

/**
 * A view that Flutter shows inside its own: the Android view and how it is disposed.
 */
public interface PlatformViewHandle {
    View getView();

    void dispose();
}
