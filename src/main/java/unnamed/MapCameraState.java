/*
 * Value type for a map camera: a center point plus zoom, pitch and bearing, all in final fields
 * set once by the constructor. equals and hashCode cover all four fields, and toString prints them
 * in a MapCamera(...) form.
 */
package unnamed;

public final class MapCameraState {

    public MapCameraState(GeoPoint center, double zoom, double pitch, double bearing) {
        this.center = center;
        this.zoom = zoom;
        this.pitch = pitch;
        this.bearing = bearing;
    }

    public final GeoPoint center;
    public final double zoom;
    public final double pitch;
    public final double bearing;

    /**
     * Boxes the doubles so the list hash covers the same four fields that equals compares. Adding
     * 0.0 turns -0.0 into 0.0, which equals counts as the same value.
     */
    public final int hashCode() {
        Double zoomValue = zoom + 0.0;
        Double pitchValue = pitch + 0.0;
        Double bearingValue = bearing + 0.0;
        return CollectionHelpers.asList(new Object[]{center, zoomValue, pitchValue, bearingValue}).hashCode();
    }

    public final String toString() {
        return "MapCamera(center=" + center + ", zoom=" + zoom + ", pitch=" + pitch + ", bearing=" + bearing + ")";
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof MapCameraState))
            return false;
        if (this == object)
            return true;
        MapCameraState definition = (MapCameraState) object;
        // The doubles are compared with ==, so -0.0 matches 0.0 and a NaN field never matches; an
        // instance holding NaN is still equal to itself because the identity check above returns
        // first.
        return center.equals(definition.center) && zoom == definition.zoom && pitch == definition.pitch && bearing == definition.bearing;
    }
}
