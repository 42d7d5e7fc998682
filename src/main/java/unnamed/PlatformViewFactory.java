package unnamed;

import android.content.Context;

/**
 * Makes the platform view for a view id.
 */
public interface PlatformViewFactory {
    PlatformViewHandle create(Context context, int viewId, Object creationParams);
}
