/*
 * Part of the Flutter engine stand-in: keeps the platform-view factories that plugins register and
 * the views made from them. createView is what Flutter's platform-views channel does when the Dart
 * side creates a view; disposeView what it does when Dart disposes one.
 */
package io.flutter.plugin.platform;

import android.content.Context;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import unnamed.PlatformViewFactory;
import unnamed.PlatformViewHandle;

public final class PlatformViewsController {
    public final SparseArray<PlatformViewHandle> platformViews = new SparseArray<>();
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Context context;

    public PlatformViewsController(Context context) {
        this.context = context;
    }

    public void registerViewFactory(String viewType, PlatformViewFactory factory) {
        factories.put(viewType, factory);
    }

    public PlatformViewHandle createView(int viewId, String viewType, Object creationParams) {
        PlatformViewHandle view = factories.get(viewType).create(context, viewId, creationParams);
        platformViews.put(viewId, view);
        return view;
    }

    public void disposeView(int viewId) {
        PlatformViewHandle view = platformViews.get(viewId);
        platformViews.remove(viewId);
        if (view != null) {
            view.dispose();
        }
    }
}
