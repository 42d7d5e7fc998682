package unnamed;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import com.telrotra.telrotra.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * readMediaBytes: reads an image from a content URI or a file path, turns it upright by its EXIF
 * orientation, shrinks it so the longer side is at most maxDimension and answers JPEG bytes, or
 * null when the source is empty or cannot be read.
 */
public final class ReadMediaBytesTask implements Runnable {
    public final MainActivity activity;
    public final String uri;
    public final int maxDimension;
    public final StreamListener result;
    public final int kind;

    public ReadMediaBytesTask(MainActivity activity, String uri, int maxDimension, StreamListener result, int kind) {
        this.activity = activity;
        this.uri = uri;
        this.maxDimension = maxDimension;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        byte[] bytes = null;
        if (!StringUtils.isBlank(uri)) {
            try {
                InputStream in = StringUtils.startsWith(uri, "content://", false) || StringUtils.startsWith(uri, "file://", false)
                        ? activity.getContentResolver().openInputStream(Uri.parse(uri))
                        : new FileInputStream(uri);
                byte[] data;
                try {
                    data = StreamUtils.readBytes(in);
                } finally {
                    in.close();
                }
                Bitmap bitmap = ImageScaling.decode(data, maxDimension);
                if (bitmap != null) {
                    int orientation = new ExifInterface(new ByteArrayInputStream(data))
                            .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    bytes = ImageScaling.scaleToJpeg(MainActivity.applyExifOrientation(bitmap, orientation), maxDimension, 90);
                }
            } catch (Exception ignored) {
                // unreadable media answers null
            }
        }
        activity.mainHandler.post(new ResultPoster(result, bytes, kind));
    }
}
