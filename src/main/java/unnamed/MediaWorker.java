/*
 * Runs one of three media lookups for MainActivity off the main thread, chosen by mode, and posts
 * the outcome through the activity's main handler wrapped in a ResultPoster. Mode 0 reads video
 * width, height, duration and aspect ratio. Mode 1 computes a SHA-256 digest string of a file. Any
 * other mode lists gallery albums filtered by the argument. In the first two modes a failure
 * yields a null result, but the callback is still posted.
 */
package unnamed;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.telrotra.telrotra.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class MediaWorker implements Runnable {
    /**
     * Chooses the job in run: 0 reads video metadata, 1 hashes a file, and any other value builds
     * the album list.
     */
    public final int mode;
    public final MainActivity activity;
    /**
     * A content URI or path in mode 0, a file path in mode 1, and one of all, image or video for
     * the album listing.
     */
    public final String argument;
    public final StreamListener callback;

    public MediaWorker(MainActivity activity, String argument, StreamListener callback, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.argument = argument;
        this.callback = callback;
    }

    @Override
    public final void run() {
        StreamListener callback;
        // Stays null unless metadata extraction completes, so every early exit in mode 0 posts
        // null.
        Object result = null;
        MainActivity activity;
        switch (this.mode) {
        case 0: {
            activity = this.activity;
            String url = this.argument;
            // An empty URL skips the retriever entirely and posts null.
            if (url.length() != 0) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                try {
                    if (StringUtils.startsWith(url, "content://", false)) {
                        retriever.setDataSource(activity, Uri.parse(url));
                    } else {
                        retriever.setDataSource(url);
                    }

                    // Keys 18, 19, 24 and 9: video width, height, rotation and duration
                    String text = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    Integer parsedWidth;
                    if (text != null) {
                        parsedWidth = NumberParsing.toIntOrNull(text);
                    } else {
                        parsedWidth = null;
                    }

                    // Missing or non-numeric metadata falls back to 0, here and for the other
                    // three values.
                    int width = parsedWidth != null ? parsedWidth : 0;
                    text = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    Integer parsedHeight;
                    if (text != null) {
                        parsedHeight = NumberParsing.toIntOrNull(text);
                    } else {
                        parsedHeight = null;
                    }

                    int height = parsedHeight != null ? parsedHeight : 0;
                    text = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    Integer parsedRotation;
                    if (text != null) {
                        parsedRotation = NumberParsing.toIntOrNull(text);
                    } else {
                        parsedRotation = null;
                    }

                    int rotation = parsedRotation != null ? parsedRotation : 0;
                    text = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    Long parsedDuration;
                    if (text != null) {
                        parsedDuration = NumberParsing.toLongOrNull(text);
                    } else {
                        parsedDuration = null;
                    }

                    long duration = parsedDuration != null ? parsedDuration : 0L;

                    // Rotated videos report their dimensions swapped
                    if (rotation == 90 || rotation == 270) {
                        int swap = height;
                        height = width;
                        width = swap;
                    }

                    // Used when either dimension is unknown; it equals 9/16. A 1080x1920 clip also
                    // gives 0.5625, while 1920x1080 gives about 1.778.
                    double aspect = 0.5625;
                    if (width > 0 && height > 0) {
                        aspect = ((double) width / (double) height);
                    }

                    KeyValuePair[] pairs = new KeyValuePair[]{
                       new KeyValuePair("width", width),
                       new KeyValuePair("height", height),
                       new KeyValuePair("durationMs", duration),
                       new KeyValuePair("aspectRatio", aspect)
                   };
                    result = MapUtils.mapOf(pairs);
                } catch (Exception ignored) {
                    // Unreadable media is reported as a null result
                } finally {
                    try {
                        // Release runs on success and on failure, and its own exception is
                        // swallowed so the result is still posted.
                        retriever.release();
                    } catch (Exception ignored) {
                    }

                }
            }

            callback = this.callback;
            // The callback runs on the main thread, not on this worker.
            activity.mainHandler.post(new ResultPoster(callback, result, 0));
            break;
        }
        case 1: {
            activity = this.activity;
            String path = this.argument;
            String hashHex = null;
            // A blank path, a missing file and a directory all leave hashHex null.
            if (!StringUtils.isBlank(path)) {
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    try {
                        MessageDigest digest = MessageDigest.getInstance("SHA-256");
                        // The file is read in 128 KiB chunks, so it is never loaded into memory
                        // all at once.
                        byte[] buffer = new byte[131072];
                        FileInputStream stream = new FileInputStream(file);

                        try {
                            while (true) {
                                int read = stream.read(buffer);
                                if (read <= 0) {
                                    break;
                                }

                                digest.update(buffer, 0, read);
                            }
                        } catch (Throwable failure) {
                            // On a read failure the stream is closed through Closer.closeFinally
                            // and the failure is rethrown. The outer catch then swallows it, so
                            // hashHex stays null.
                            Closer.closeFinally(stream, failure);
                            throw failure;
                        }

                        // Reached only on the normal path; the failure path closes the stream
                        // above.
                        stream.close();
                        byte[] hash = digest.digest();
                        hash.getClass();
                        // Each digest byte is formatted by the SwitchFunction, and the results are
                        // joined with no separator into hashHex.
                        hashHex = ArrayUtils.joinToString(hash, "", new SwitchFunction(9), 30);
                    } catch (Exception ignored) {
                        // A file that cannot be hashed is reported as a null result
                    }
                }
            }

            callback = this.callback;
            activity.mainHandler.post(new ResultPoster(callback, hashHex, 0));
            break;
        }
        default: {
            callback = this.callback;
            activity = this.activity;
            // Accumulators shared by the image and video passes of queryGalleryBuckets. The cover
            // starts as an empty URI of type image, and latestTimestamp starts at -1, below any
            // non-negative timestamp.
            LinkedHashMap buckets = new LinkedHashMap();
            CounterHolder totalCount = new CounterHolder();
            StringHolder coverUri = new StringHolder();
            coverUri.value = "";
            StringHolder coverType = new StringHolder();
            coverType.value = "image";
            LongHolder latestTimestamp = new LongHolder();
            latestTimestamp.value = -1L;
            // With all, both passes fill the same accumulators. An unrecognised argument runs
            // neither pass, so the list holds only the summary entry.
            if (this.argument.equals("all") || this.argument.equals("image")) {
                MainActivity.queryGalleryBuckets(activity, totalCount, latestTimestamp, coverUri, coverType, buckets, false);
            }

            if (this.argument.equals("all") || this.argument.equals("video")) {
                MainActivity.queryGalleryBuckets(activity, totalCount, latestTimestamp, coverUri, coverType, buckets, true);
            }

            ArrayList albums = new ArrayList();
            // The display name of the summary entry depends on the filter.
            String allName = this.argument.equals("image") ? "Tüm Fotoğraflar" : (this.argument.equals("video") ? "Tüm Videolar" : "Tüm Galeri");
            // The summary entry has an empty bucketId and is always the first item of the list.
            KeyValuePair[] allPairs = new KeyValuePair[]{
                   new KeyValuePair("bucketId", ""),
                   new KeyValuePair("name", allName),
                   new KeyValuePair("count", totalCount.value),
                   new KeyValuePair("coverUri", coverUri.value),
                   new KeyValuePair("coverType", coverType.value)
               };
            albums.add(MapUtils.mapOf(allPairs));
            Collection values = buckets.values();
            values.getClass();
            SortComparator comparator = new SortComparator(3);
            // Buckets follow in the order set by the comparator, not in LinkedHashMap insertion
            // order.
            Iterator iterator = ListUtils.sortedWith(values, comparator).iterator();

            while (iterator.hasNext()) {
                AlbumBucket bucket = (AlbumBucket) iterator.next();
                KeyValuePair[] bucketPairs = new KeyValuePair[]{
                    new KeyValuePair("bucketId", bucket.bucketId),
                    new KeyValuePair("name", bucket.name),
                    new KeyValuePair("count", bucket.count),
                    new KeyValuePair("coverUri", bucket.coverUri),
                    new KeyValuePair("coverType", bucket.coverType)
                };
                albums.add(MapUtils.mapOf(bucketPairs));
            }

            activity.mainHandler.post(new ResultPoster(callback, albums, 29));
            break;
        }
        }
    }
}
