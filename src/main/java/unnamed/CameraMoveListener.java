/*
 * Reports the camera position to Dart on every camera move callback, reading it fresh from the map
 * each time.
 */
package unnamed;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.maps.MapLibreMap;

/**
 * Tells Dart where the camera is while it moves.
 */
public final class CameraMoveListener implements MapLibreMap.OnCameraMoveListener {
    public final MapLibreMap map;
    public final MapLibrePlatformView owner;

    public CameraMoveListener(MapLibreMap map, MapLibrePlatformView owner) {
        this.map = map;
        this.owner = owner;
    }

    @Override
    public void onCameraMove() {
        CameraPosition camera = map.getCameraPosition();
        // GeoPoint takes longitude first, so the target's longitude goes before its latitude here.
        GeoPoint center = new GeoPoint(camera.target.getLongitude(), camera.target.getLatitude());
        // Zoom, tilt and bearing go on unchanged from the map's camera position, together with the
        // center in one state object.
        owner.flutterApi.send("onCameraMoved", new MapCameraState(center, camera.zoom, camera.tilt, camera.bearing));
    }
}
