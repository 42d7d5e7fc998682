/*
 * Queries gallery media on whichever thread runs the task, then hands the list to the main thread.
 */
package unnamed;

import com.telrotra.telrotra.MainActivity;

/**
 * listGalleryMedia off the main thread; the list is answered on the main thread.
 */
public final class GalleryListTask implements Runnable {
    public final MainActivity activity;
    public final String type;
    public final int limit;
    public final int offset;
    public final String bucketId;
    public final StreamListener result;

    public GalleryListTask(MainActivity activity, String type, int limit, int offset, String bucketId, StreamListener result) {
        this.activity = activity;
        this.type = type;
        this.limit = limit;
        this.offset = offset;
        this.bucketId = bucketId;
        this.result = result;
    }

    @Override
    public void run() {
        // listGalleryMedia takes limit and offset before type, unlike the constructor's order; its
        // list travels in a ResultPoster of kind 0 posted to the main handler.
        activity.mainHandler.post(new ResultPoster(result, activity.listGalleryMedia(limit, offset, type, bucketId), 0));
    }
}
