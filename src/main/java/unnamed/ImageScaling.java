package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shared by readMediaBytes and compressToJpeg: shrink so the longer side is at most maxDimension,
 * then encode as JPEG.
 */
public final class ImageScaling {
    private ImageScaling() {
    }

    /** Decodes image bytes, subsampled by a power of two while the image stays at least maxDimension; null if they are no image. */
    public static Bitmap decode(byte[] data, int maxDimension) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (maxDimension > 0 && Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxDimension) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static byte[] scaleToJpeg(Bitmap bitmap, int maxDimension, int quality) {
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxDimension > 0 && longSide > maxDimension) {
            float scale = (float) maxDimension / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
