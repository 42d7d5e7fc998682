/*
 * Immutable location metadata entry holding a latitude and longitude checked at construction, with
 * value equality and a hash code that agrees with it.
 */
package unnamed;

public final class Mp4LocationData implements MetadataEntry {
    public final float latitude;
    public final float longitude;

    public Mp4LocationData(float latitude, float longitude) {
        // Latitude must be within -90..90 and longitude within -180..180, bounds included; NaN
        // fails every comparison, so it never satisfies the test.
        Preconditions.checkArgument("Invalid latitude or longitude", latitude >= -90.0f && latitude <= 90.0f && longitude >= -180.0f && longitude <= 180.0f);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Mp4LocationData location = (Mp4LocationData) o;
        // Float == treats 0.0f and -0.0f as equal, which hashCode matches by normalizing the sign.
        if (this.latitude == location.latitude && this.longitude == location.longitude) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // This equals 31 * (527 + h(latitude)) + h(longitude), where 527 = 17 * 31. Adding 0.0f turns
        // -0.0f into 0.0f, which equals counts as the same value.
        return Float.hashCode(this.longitude + 0.0f) + ((Float.hashCode(this.latitude + 0.0f) + 527) * 31);
    }

    @Override
    public final String toString() {
        return "xyz: latitude=" + this.latitude + ", longitude=" + this.longitude;
    }
}
