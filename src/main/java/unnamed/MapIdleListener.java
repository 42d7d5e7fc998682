package unnamed;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Style;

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
