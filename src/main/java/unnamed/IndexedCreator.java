/*
 * Rebuilds a MarkerItem from a parcel by reading the position, title and snippet, then a flag
 * byte. Only a nonzero flag is followed by the icon's id and bitmap. The reads must follow the
 * writer's order exactly, or every later field is read from the wrong place.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import org.maplibre.android.geometry.LatLng;

/**
 * Kind 8: reads a MarkerItem back from a parcel, in the order MarkerItem writes it.
 */
public final class IndexedCreator implements Parcelable.Creator<MarkerItem> {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public MarkerItem createFromParcel(Parcel in) {
        MarkerItem item = new MarkerItem();
        item.position = in.readParcelable(LatLng.class.getClassLoader());
        item.title = in.readString();
        item.snippet = in.readString();
        if (in.readByte() != 0) {
            String id = in.readString();
            item.icon = new Icon(id, in.readParcelable(Bitmap.class.getClassLoader()));
        }
        return item;
    }

    @Override
    public MarkerItem[] newArray(int size) {
        return new MarkerItem[size];
    }
}
