package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;
import unnamed.MapPlugin;

/**
 * Registers the app's Flutter plugins with the engine.
 */
public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine engine) {
        engine.addPlugin(new MapPlugin());
    }
}
