/*
 * Part of the MapLibre renderer stand-in (no map is drawn here): it keeps what the app gives it
 * (style, layers, images, camera), reports map ready and style loaded, and turns touches on its
 * view into clicks, long clicks and camera moves at the point under them.
 */
package org.maplibre.android.maps;

import android.content.Context;

import org.maplibre.android.camera.CameraPosition;

public final class MapLibreMapOptions {
    public boolean attribution = true;
    public boolean logo = true;
    public boolean compass = true;
    public boolean textureMode;
    public double minZoom;
    public double maxZoom = 25.5;
    public double minPitch;
    public double maxPitch = 60;
    public boolean rotateGestures = true;
    public boolean zoomGestures = true;
    public boolean doubleTapGestures = true;
    public boolean scrollGestures = true;
    public boolean quickZoomGestures = true;
    public boolean tiltGestures = true;
    public CameraPosition camera;

    /**
     * The context goes unused here, so every option starts at the field values above, while
     * MapLibre reads its defaults through the context's styled attributes and display resources.
     */
    public static MapLibreMapOptions createFromAttributes(Context context) {
        return new MapLibreMapOptions();
    }

    public MapLibreMapOptions attributionEnabled(boolean enabled) { attribution = enabled; return this; }

    public MapLibreMapOptions logoEnabled(boolean enabled) { logo = enabled; return this; }

    public MapLibreMapOptions compassEnabled(boolean enabled) { compass = enabled; return this; }

    public MapLibreMapOptions textureMode(boolean enabled) { textureMode = enabled; return this; }

    public MapLibreMapOptions minZoomPreference(double zoom) { minZoom = zoom; return this; }

    public MapLibreMapOptions maxZoomPreference(double zoom) { maxZoom = zoom; return this; }

    public MapLibreMapOptions minPitchPreference(double pitch) { minPitch = pitch; return this; }

    public MapLibreMapOptions maxPitchPreference(double pitch) { maxPitch = pitch; return this; }

    public MapLibreMapOptions rotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; return this; }

    public MapLibreMapOptions zoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; return this; }

    public MapLibreMapOptions doubleTapGesturesEnabled(boolean enabled) { doubleTapGestures = enabled; return this; }

    public MapLibreMapOptions scrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; return this; }

    public MapLibreMapOptions quickZoomGesturesEnabled(boolean enabled) { quickZoomGestures = enabled; return this; }

    public MapLibreMapOptions tiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; return this; }

    public MapLibreMapOptions camera(CameraPosition position) { camera = position; return this; }
}
