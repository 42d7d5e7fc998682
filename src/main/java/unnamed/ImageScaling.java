package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Shared by readMediaBytes and compressToJpeg: shrink so the longer side is at most maxDimension,
 * then encode as JPEG.
 */
public final class ImageScaling {
    private ImageScaling() {
    }

    /** The power of two to subsample by so that the decoded image is still at least maxDimension. */
    public static int sampleSize(int width, int height, int maxDimension) {
        int sample = 1;
        while (maxDimension > 0 && Math.max(width, height) / (sample * 2) >= maxDimension) {
            sample *= 2;
        }
        return sample;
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
