/*
 * Part of the Flutter engine stand-in: a plugin is attached to the engine it is added to.
 */
package io.flutter.embedding.engine.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterEngine engine);
}
