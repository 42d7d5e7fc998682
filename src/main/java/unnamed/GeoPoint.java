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
        return Double.hashCode(longitude) * 31 + Double.hashCode(latitude);
    }

    @Override
    public String toString() {
        return "GeoPoint(longitude=" + longitude + ", latitude=" + latitude + ")";
    }
}
