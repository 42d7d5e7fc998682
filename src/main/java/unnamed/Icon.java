/*
 * Pairs an id with a bitmap. Equality and hash use only the id, so two icons with the same id
 * count as equal whatever their pictures.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A marker icon: its id and picture.
 */
public final class Icon {
    public final String id;
    private final Bitmap bitmap;

    public Icon(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Icon && ((Icon) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
