/*
 * Marker value that compares and hashes on position, title, icon and snippet, treating two nulls
 * as equal. It flattens those same fields into a Parcel for Android's Parcelable transport, and
 * CREATOR supplies the matching creator; the fields are inherited from MarkerOptionsBase.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.maplibre.android.geometry.LatLng;

public final class MarkerItem extends MarkerOptionsBase {

    public static final Parcelable.Creator<MarkerItem> CREATOR = new IndexedCreator(8);

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // This compares getClass rather than using instanceof, so an instance of a subclass is
        // never equal to a MarkerItem.
        if (o == null || MarkerItem.class != o.getClass()) return false;

        MarkerItem other = (MarkerItem) o;

        if (position != null ? !position.equals(other.position) : other.position != null) return false;
        if (title != null ? !title.equals(other.title) : other.title != null) return false;
        if (icon != null ? !icon.equals(other.icon) : other.icon != null) return false;
        return snippet != null ? snippet.equals(other.snippet) : other.snippet == null;
    }

    @Override
    public final int hashCode() {
        // The hash starts at 31 and folds in each field with a factor of 31; an all-null marker
        // hashes to 31^4 = 923521.
        int result = 31 + (position != null ? position.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        result = 31 * result + (snippet != null ? snippet.hashCode() : 0);
        return result;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The write order is position, title, snippet, a presence byte, then the icon id and
        // bitmap only when that byte is 1. The reading side must consume fields in this same
        // order.
        dest.writeParcelable(position, flags);
        dest.writeString(title);
        dest.writeString(snippet);
        dest.writeByte((byte) (icon != null ? 1 : 0));
        if (icon != null) {
            dest.writeString(icon.id);
            dest.writeParcelable(icon.getBitmap(), flags);
        }
    }
}
