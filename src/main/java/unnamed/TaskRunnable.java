/*
 * One Runnable that carries one of three jobs, chosen by the kind value its constructor sets; the
 * inputs sit in the untyped primary, secondary, tertiary and flag fields and are cast back in run.
 * Kind 0 attaches a media metrics listener and hands its log session id to a player identity. Kind
 * 1 downloads a URL into the shared Pictures or Movies folder and posts the outcome through the
 * activity's main handler. Kind 2 replaces a coordinator's pending load request and starts the new
 * one. The casts in run only hold because each constructor stores the types its kind expects.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.media.metrics.LogSessionId;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.telrotra.telrotra.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public final class TaskRunnable implements Runnable {
    /**
     * Set to 0, 1 or 2 by the three constructors; run's default branch is what handles 2.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final boolean flag;

    /**
     * Kind 0: flag decides whether the new metrics listener is also added to the player's
     * analytics listeners.
     */
    public TaskRunnable(final Context primary, final boolean flag, final MediaPlayerCore secondary, final PlayerIdentity tertiary) {
        this.kind = 0;
        this.primary = primary;
        this.flag = flag;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Kind 1: url is the source to download, flag is true for video and false for an image, and
     * tertiary receives the success result.
     */
    public TaskRunnable(final MainActivity primary, final String url, final boolean flag, final StreamListener tertiary) {
        this.kind = 1;
        this.primary = primary;
        this.secondary = url;
        this.flag = flag;
        this.tertiary = tertiary;
    }

    /**
     * Kind 2: the coordinator gets request and target as its new pending load, with flag copied
     * into its requestFlag.
     */
    public TaskRunnable(final PlaybackCoordinator primary, final LoadRequest secondary, final LoadTarget tertiary, final boolean flag) {
        this.kind = 2;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.flag = flag;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        // The default branch catches kind 2 and any other value, but the constructors only ever
        // set 0, 1 or 2.
        switch (kind) {
            default: {
                final PlaybackCoordinator coordinator = (PlaybackCoordinator) this.primary;
                final LoadRequest request = (LoadRequest) this.secondary;
                final LoadTarget target = (LoadTarget) this.tertiary;
                // The old request is read before the fields below overwrite it, so it can still be
                // cancelled.
                final LoadRequest pending = coordinator.pendingRequest;
                // Cancel a previous request that is still running
                if (pending != null && !pending.task.future.isDone()) {
                    coordinator.pendingRequest.cancel();
                }
                // The new request and target are stored before start runs, so a later kind 2 run
                // finds this request as pending and can cancel it if it is still running.
                coordinator.requestFlag = this.flag;
                coordinator.pendingRequest = request;
                coordinator.pendingTarget = target;
                coordinator.start(request, target, true);
                return;
            }
            case 1: {
                final StreamListener tertiary = (StreamListener) this.tertiary;
                final String url = (String) this.secondary;
                final MainActivity mainActivity = (MainActivity) this.primary;
                final boolean isVideo = this.flag;
                // This stays false unless the whole body was written; it is posted to the listener
                // either way.
                boolean success = false;
                // A blank URL skips the network entirely and reports false.
                if (!StringUtils.isBlank(url)) {
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        // The connect timeout is 15 seconds and the read timeout is 30 seconds; a
                        // timeout throws and is absorbed by the outer catch.
                        connection.setConnectTimeout(15000);
                        connection.setReadTimeout(30000);
                        connection.setInstanceFollowRedirects(true);
                        connection.setRequestMethod("GET");
                        final int responseCode = connection.getResponseCode();
                        // Only 2xx responses are saved; for example a 404 skips the write, leaves
                        // success false and still reaches the disconnect in finally.
                        if (200 <= responseCode && responseCode < 300) {
                            // The URL is lowercased with Locale.ROOT so ".PNG" matches too. A URL
                            // with a query, such as "a.png?x=1", does not end in .png and is saved
                            // as jpg.
                            final String lowerCase = url.toLowerCase(Locale.ROOT);
                            String extension;
                            // Video is always saved as mp4, whatever the URL ends with.
                            if (isVideo) {
                                extension = "mp4";
                            }
                            else if (lowerCase.endsWith(".png")) {
                                extension = "png";
                            }
                            else if (lowerCase.endsWith(".webp")) {
                                extension = "webp";
                            }
                            else {
                                extension = "jpg";
                            }
                            // The MIME type follows the chosen extension, so the saved name and
                            // the type the media store records agree.
                            String mimeType;
                            if (isVideo) {
                                mimeType = "video/mp4";
                            }
                            else if (extension.equals("png")) {
                                mimeType = "image/png";
                            }
                            else if (extension.equals("webp")) {
                                mimeType = "image/webp";
                            }
                            else {
                                mimeType = "image/jpeg";
                            }
                            // The name is built from the current millis, such as
                            // Kestrel_<millis>.png, so two downloads in the same millisecond get
                            // the same name.
                            final String fileName = "Kestrel_" + System.currentTimeMillis() + "." + extension;
                            // Below API 29 the file is written straight into the public folder
                            // through File. From 29 on it goes through a MediaStore insert under
                            // the Kestrel relative path.
                            if (Build.VERSION.SDK_INT < 29) {
                                final File publicDirectory = Environment.getExternalStoragePublicDirectory(isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
                                final File directory = new File(publicDirectory, "Kestrel");
                                // The result of mkdirs is not checked; if the folder still does
                                // not exist, the FileOutputStream constructor throws and the outer
                                // catch ends the attempt.
                                if (!directory.exists()) {
                                    directory.mkdirs();
                                }
                                final File file = new File(directory, fileName);
                                // On a copy failure each stream and the error go to
                                // Closer.closeFinally and the error is rethrown, so the outer
                                // catch ends the attempt with success false.
                                final FileOutputStream fileOutputStream = new FileOutputStream(file);
                                try {
                                    final InputStream inputStream = connection.getInputStream();
                                    try {
                                        StreamUtils.copy(inputStream, fileOutputStream);
                                    }
                                    catch (final Throwable e) {
                                        Closer.closeFinally(inputStream, e);
                                        throw e;
                                    }
                                    inputStream.close();
                                }
                                catch (final Throwable e) {
                                    Closer.closeFinally(fileOutputStream, e);
                                    throw e;
                                }
                                fileOutputStream.close();
                                // Scanning adds the new file to the media database, where gallery
                                // apps can find it.
                                MediaScannerConnection.scanFile(mainActivity, new String[] { file.getAbsolutePath() }, new String[] { mimeType }, null);
                                success = true;
                            }
                            else {
                                final Uri collection = isVideo
                                        ? MediaStore.Video.Media.getContentUri("external_primary")
                                        : MediaStore.Images.Media.getContentUri("external_primary");
                                final String relativePath = isVideo
                                        ? Environment.DIRECTORY_MOVIES + "/Kestrel"
                                        : Environment.DIRECTORY_PICTURES + "/Kestrel";
                                final ContentValues contentValues = new ContentValues();
                                contentValues.put("_display_name", fileName);
                                contentValues.put("mime_type", mimeType);
                                contentValues.put("relative_path", relativePath);
                                // With is_pending at 1 the entry is hidden from other apps while
                                // bytes are still being written; it is cleared after the copy.
                                contentValues.put("is_pending", Integer.valueOf(1));
                                final Uri insert = mainActivity.getContentResolver().insert(collection, contentValues);
                                // A null insert result means no entry was created, so nothing is
                                // written and success stays false.
                                if (insert != null) {
                                    try {
                                        final OutputStream outputStream = mainActivity.getContentResolver().openOutputStream(insert);
                                        // If openOutputStream returns null, nothing is copied and
                                        // success stays false.
                                        if (outputStream != null) {
                                            try {
                                                final InputStream inputStream = connection.getInputStream();
                                                try {
                                                    StreamUtils.copy(inputStream, outputStream);
                                                }
                                                catch (final Throwable e) {
                                                    Closer.closeFinally(inputStream, e);
                                                    throw e;
                                                }
                                                inputStream.close();
                                            }
                                            catch (final Throwable e) {
                                                Closer.closeFinally(outputStream, e);
                                                throw e;
                                            }
                                            outputStream.close();
                                            // The values are cleared so the update changes only
                                            // is_pending and does not resend the name, type or
                                            // path.
                                            contentValues.clear();
                                            contentValues.put("is_pending", Integer.valueOf(0));
                                            mainActivity.getContentResolver().update(insert, contentValues, null, null);
                                            success = true;
                                        }
                                    }
                                    catch (final Exception e) {
                                        // Remove the incomplete media entry
                                        try {
                                            mainActivity.getContentResolver().delete(insert, null, null);
                                        }
                                        catch (final Exception ignored) {}
                                    }
                                }
                            }
                        }
                    }
                    catch (final Exception e) {
                        // Any failure leaves success false
                    }
                    finally {
                        // Runs on every path, including non-2xx responses and exceptions, and
                        // ignores errors from disconnect itself.
                        if (connection != null) {
                            try {
                                connection.disconnect();
                            }
                            catch (final Exception ignored) {}
                        }
                    }
                }
                // The result goes to the listener through the activity's main handler, whether or
                // not the download succeeded.
                mainActivity.mainHandler.post(new ResultPoster(tertiary, success, 3));
                return;
            }
            case 0: {
                final Context context = (Context) this.primary;
                final MediaPlayerCore player = (MediaPlayerCore) this.secondary;
                final PlayerIdentity playerIdentity = (PlayerIdentity) this.tertiary;
                // A null listener only logs a warning; nothing is attached and no session id is
                // set.
                final MetricsListener listener = MetricsListener.create(context);
                if (listener == null) {
                    Logging.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
                }
                else {
                    // The listener joins the player's analytics listeners only when flag is true;
                    // the session id below is applied in both cases.
                    if (this.flag) {
                        final AnalyticsHub analytics = player.analyticsCollector;
                        analytics.listeners.add(listener);
                    }
                    final LogSessionId logSessionId = listener.getLogSessionId();
                    // sessionHolder is written while holding the playerIdentity monitor.
                    synchronized (playerIdentity) {
                        playerIdentity.sessionHolder.setLogSessionId(logSessionId);
                    }
                }
                return;
            }
        }
    }
}
