package unnamed;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * The MapLibre map plugin: on attach it registers the map view factory with the engine, and a PlatformViewsDisposer that cleans up when the engine is destroyed.
 */
public final class MapPlugin implements FlutterPlugin {
    public static final String VIEW_TYPE = "plugins.flutter.io/maplibre";
    public final ControllerRegistry registry = new ControllerRegistry();
    public PluginBinding binding;

    @Override
    public void onAttachedToEngine(FlutterEngine engine) {
        binding = new PluginBinding(engine.platformViewsController, engine.viewsController);
        binding.stateHolder.value = engine;
        HostMessenger messenger = new HostMessenger(this);
        engine.platformViewsController.registerViewFactory(VIEW_TYPE, (context, viewId, params) -> {
            binding.listeners.add(new MapRegistryCleaner(viewId));
            return new MapLibrePlatformView(viewId, context, messenger, engine.getDartExecutor());
        });
        engine.addLifecycleListener(new PlatformViewsDisposer(binding));
    }
}
