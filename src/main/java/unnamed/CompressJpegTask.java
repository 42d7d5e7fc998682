package unnamed;

import android.graphics.Bitmap;

import com.telrotra.telrotra.MainActivity;

/**
 * compressToJpeg: decodes image bytes, shrinks them so the longer side is at most maxDimension and
 * answers JPEG bytes at the given quality, or null when the bytes are not an image.
 */
public final class CompressJpegTask implements Runnable {
    public final MainActivity activity;
    public final byte[] bytes;
    public final int maxDimension;
    public final int quality;
    public final StreamListener result;

    public CompressJpegTask(MainActivity activity, byte[] bytes, int maxDimension, int quality, StreamListener result) {
        this.activity = activity;
        this.bytes = bytes;
        this.maxDimension = maxDimension;
        this.quality = quality;
        this.result = result;
    }

    @Override
    public void run() {
        byte[] jpeg = null;
        try {
            Bitmap bitmap = ImageScaling.decode(bytes, maxDimension);
            if (bitmap != null) {
                jpeg = ImageScaling.scaleToJpeg(bitmap, maxDimension, quality);
            }
        } catch (Exception ignored) {
            // bytes that cannot be decoded answer null
        }
        activity.mainHandler.post(new ResultPoster(result, jpeg, 0));
    }
}
