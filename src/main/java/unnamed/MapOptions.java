/*
 * Immutable holder of the map settings. HostApiCodecs writes its fields as a list in constructor
 * order and rebuilds it by those same indices, so adding or reordering a field requires changing
 * both sides.
 */
package unnamed;

/**
 * The options the Dart side gives a map view: style, camera, zoom and pitch bounds, gestures and texture mode.
 */
public final class MapOptions {
    public final String styleUrl;
    public final double zoom;
    public final double tilt;
    public final double bearing;
    /**
     * A nested object that the codec encodes as its own tagged value, as it does for gestures.
     */
    public final GeoPoint target;
    public final double minZoom;
    public final double maxZoom;
    public final double minPitch;
    public final double maxPitch;
    public final boolean textureMode;
    public final MapGestures gestures;

    public MapOptions(String styleUrl, double zoom, double tilt, double bearing, GeoPoint target, double minZoom,
                      double maxZoom, double minPitch, double maxPitch, boolean textureMode, MapGestures gestures) {
        this.styleUrl = styleUrl;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
        this.target = target;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.minPitch = minPitch;
        this.maxPitch = maxPitch;
        this.textureMode = textureMode;
        this.gestures = gestures;
    }
}
