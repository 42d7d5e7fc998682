/*
 * Passes the map's camera idle event on to Dart through the owning view's Flutter API.
 */
package unnamed;

import org.maplibre.android.maps.MapLibreMap;

/**
 * Tells Dart the camera stopped moving.
 */
public final class CameraIdleListener implements MapLibreMap.OnCameraIdleListener {
    public final MapLibrePlatformView owner;

    public CameraIdleListener(MapLibrePlatformView owner) {
        this.owner = owner;
    }

    @Override
    public void onCameraIdle() {
        // Sends no arguments; the channel name joins this method name with the view's suffix.
        owner.flutterApi.send("onCameraIdle");
    }
}
