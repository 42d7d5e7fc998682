package unnamed;

/**
 * A point on the map; the constructor takes longitude first.
 */
public final class GeoPoint {
    public final double longitude;
    public final double latitude;

    public GeoPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GeoPoint && ((GeoPoint) o).longitude == longitude && ((GeoPoint) o).latitude == latitude;
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, which equals counts as the same value.
        return Double.hashCode(longitude + 0.0) * 31 + Double.hashCode(latitude + 0.0);
    }

    @Override
    public String toString() {
        return "GeoPoint(longitude=" + longitude + ", latitude=" + latitude + ")";
    }
}
