package unnamed;

import android.net.Uri;

import com.telrotra.telrotra.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * copyUriToTempFile: copies what a URI holds into a new file in the cache with the given
 * extension and answers its path, or null when the URI is empty or cannot be read.
 */
public final class CopyUriTask implements Runnable {
    public final MainActivity activity;
    public final String uri;
    public final String ext;
    public final StreamListener result;
    public final int kind;

    public CopyUriTask(MainActivity activity, String uri, String ext, StreamListener result, int kind) {
        this.activity = activity;
        this.uri = uri;
        this.ext = ext;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        String path = null;
        if (!StringUtils.isBlank(uri)) {
            File file = new File(activity.getCacheDir(), "telrotra_copy_" + System.currentTimeMillis() + "." + ext);
            try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(uri));
                 OutputStream out = new FileOutputStream(file)) {
                StreamUtils.copy(in, out);
            } catch (Exception e) {
                file.delete();
            }
            path = file.exists() ? file.getAbsolutePath() : null;
        }
        activity.mainHandler.post(new ResultPoster(result, path, kind));
    }
}
