package unnamed;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;

/**
 * Forwards a long click to Dart with its point, and consumes it.
 */
public final class MapLongClickListener implements MapLibreMap.OnMapLongClickListener {
    public final MapLibrePlatformView owner;

    public MapLongClickListener(MapLibrePlatformView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMapLongClick(LatLng point) {
        owner.flutterApi.send("onLongClick", new GeoPoint(point.getLongitude(), point.getLatitude()));
        return true;
    }
}
