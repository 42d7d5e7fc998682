/*
 * Relays MapLibre's idle callback to the owner's Flutter API as an onIdle message that carries no
 * arguments.
 */
package unnamed;

import org.maplibre.android.maps.MapView;

/**
 * Tells Dart the map became idle.
 */
public final class MapIdleListener implements MapView.OnDidBecomeIdleListener {
    public final MapLibrePlatformView owner;

    public MapIdleListener(MapLibrePlatformView owner) {
        this.owner = owner;
    }

    @Override
    public void onDidBecomeIdle() {
        owner.flutterApi.send("onIdle");
    }
}
