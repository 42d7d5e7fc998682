package unnamed;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Style;

/**
 * Tells Dart the style has loaded.
 */
public final class StyleLoadedListener implements Style.OnStyleLoaded {
    public final MapLibrePlatformView owner;

    public StyleLoadedListener(MapLibrePlatformView owner) {
        this.owner = owner;
    }

    @Override
    public void onStyleLoaded(Style style) {
        owner.flutterApi.send("onStyleLoaded");
    }
}
