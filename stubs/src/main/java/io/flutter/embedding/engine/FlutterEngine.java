/*
 * Stand-in for the Flutter engine: no Dart VM or renderer runs here. It holds the Dart executor
 * (the binary messenger) that channels are built on, the plugins added to it, the platform-views
 * controllers, and the listeners told when it is destroyed.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.platform.PlatformViewsController;
import unnamed.Disposable;
import unnamed.ViewsController;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    public final Context context;
    public final List<FlutterPlugin> plugins = new ArrayList<>();
    public final PlatformViewsController platformViewsController;
    public final ViewsController viewsController = new ViewsController();
    private final List<Disposable> lifecycleListeners = new ArrayList<>();

    public FlutterEngine(Context context) {
        this.context = context;
        this.platformViewsController = new PlatformViewsController(context);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public void addPlugin(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(this);
    }

    public void addLifecycleListener(Disposable listener) {
        lifecycleListeners.add(listener);
    }

    public void destroy() {
        for (Disposable listener : lifecycleListeners) {
            listener.onDestroy();
            listener.dispose();
        }
    }
}
