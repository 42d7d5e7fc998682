/*
 * Captures the arguments of a thumbnail request so that the static MainActivity.loadMediaThumbnail
 * can run with them on whatever thread runs this Runnable. That call answers through result.
 */
package unnamed;

import com.telrotra.telrotra.MainActivity;

/**
 * getMediaThumbnail off the main thread: MainActivity.loadMediaThumbnail answers the result.
 */
public final class MediaThumbnailTask implements Runnable {
    public final MainActivity activity;
    public final String uri;
    public final String type;
    public final int size;
    public final StreamListener result;

    public MediaThumbnailTask(MainActivity activity, String uri, String type, int size, StreamListener result) {
        this.activity = activity;
        this.uri = uri;
        this.type = type;
        this.size = size;
        this.result = result;
    }

    @Override
    public void run() {
        MainActivity.loadMediaThumbnail(activity, uri, type, size, result);
    }
}
