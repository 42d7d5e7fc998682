package unnamed;

import android.os.Parcelable;

import org.maplibre.android.geometry.LatLng;

/**
 * A map marker's position, title, snippet and icon.
 */
public abstract class MarkerOptionsBase implements Parcelable {
    public LatLng position;
    public String title;
    public String snippet;
    public Icon icon;
}
