/*
 * Tells Dart through onMoveStart that the camera began moving.
 */
package unnamed;

import org.maplibre.android.maps.MapLibreMap;

/**
 * Tells Dart the camera started moving.
 */
public final class CameraMoveStartedListener implements MapLibreMap.OnCameraMoveStartedListener {
    public final MapLibrePlatformView owner;

    public CameraMoveStartedListener(MapLibrePlatformView owner) {
        this.owner = owner;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // The map's reason code is dropped, so Dart learns only that a move began, not why.
        owner.flutterApi.send("onMoveStart");
    }
}
