/*
 * Runs one deferred job chosen by kind: it forwards a capture event or capture metadata with a
 * timestamp, starts an engine loader, or extracts a video frame. The frame job reads the frame
 * nearest the requested millisecond time from a file path or content URI. It then shrinks the
 * frame so its longer side is at most 720 pixels, encodes it as JPEG and posts the bytes (or null)
 * on the activity's main handler. The engine job starts the loader and, on the main thread, either
 * posts the engine task or first runs initialization on the loader's executor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.telrotra.telrotra.MainActivity;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;

public final class VideoFrameTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final long timeMs;
    public final Object callback;

    public VideoFrameTask(Object target, Object payload, long timeMs, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.timeMs = timeMs;
        this.callback = callback;
    }

    /**
     * Kind 2 stores the loader as payload and the handler in the callback slot, and run casts them
     * back from those slots.
     */
    public VideoFrameTask(EngineStarter starter, AssetLoader loader, Handler handler, long timeMs) {
        this.kind = 2;
        this.target = starter;
        this.payload = loader;
        this.callback = handler;
        this.timeMs = timeMs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int currentKind = kind;
        long time = timeMs;
        Object callbackObj = callback;
        Object payloadObj = payload;
        Object targetObj = target;
        switch (currentKind) {
            case 0:
                ((CaptureCallbacks) targetObj).onCaptureEvent((CaptureRequestInfo) payloadObj, time, (CaptureEvent) callbackObj);
                return;
            case 1:
                ((CaptureCallbacks) targetObj).onCaptureMetadata((CaptureRequestInfo) payloadObj, time, (CaptureMetadata) callbackObj);
                return;
            case 2:
                EngineStarter starter = (EngineStarter) targetObj;
                AssetLoader loader = (AssetLoader) payloadObj;
                Handler handler = (Handler) callbackObj;
                starter.getClass();
                loader.start(Common.appContext);
                Context context = Common.appContext;
                EngineTask engineTask = new EngineTask(starter, loader, this.timeMs, 2);
                // Scheduling happens only on the main thread and only after start has set
                // initResult; otherwise a failure is reported and nothing is scheduled.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    if (loader.initResult != null) {
                        // When the loader is already initialized, the task is posted directly.
                        // Otherwise initialization runs on the executor, which is given the
                        // handler and task to continue with.
                        if (loader.initialized) {
                            handler.post(engineTask);
                        } else {
                            ((ExecutorService) loader.executor).execute(new InitRunnable(loader, context, handler, engineTask, 0));
                        }
                    } else {
                        Failures.report("ensureInitializationComplete must be called after startInitialization");
                    }
                } else {
                    Failures.report("ensureInitializationComplete must be called on the main thread");
                }
                return;
            default:
                MainActivity mainActivity = (MainActivity) targetObj;
                String path = (String) payloadObj;
                StreamListener reply = (StreamListener) callbackObj;
                // An empty path skips extraction and replies with null bytes.
                int length = path.length();
                byte[] bytes = null;
                if (length != 0) {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        if (StringUtils.startsWith(path, "content://", false)) {
                            mediaMetadataRetriever.setDataSource(mainActivity, Uri.parse(path));
                        } else {
                            mediaMetadataRetriever.setDataSource(path);
                        }
                        // The retriever takes microseconds, so 1500 ms becomes 1,500,000 µs.
                        long timeUs = 1000 * time;
                        // OPTION_CLOSEST looks for the nearest frame to the time; if that yields
                        // nothing, the nearest sync frame is tried.
                        Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
                        if (frameAtTime == null) {
                            frameAtTime = mediaMetadataRetriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        }
                        if (frameAtTime != null) {
                            // downscale so the longer side is at most 720 px
                            if (Math.max(frameAtTime.getWidth(), frameAtTime.getHeight()) > 720) {
                                // For example, a 1920x1080 frame gives a scale of 0.375 and a
                                // 720x405 result. Each side is clamped to at least 1 pixel.
                                float scale = 720.0F / Math.max(frameAtTime.getWidth(), frameAtTime.getHeight());
                                int width = (int) (frameAtTime.getWidth() * scale);
                                if (width < 1) {
                                    width = 1;
                                }
                                int height = (int) (frameAtTime.getHeight() * scale);
                                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(frameAtTime, width, height >= 1 ? height : 1, true);
                                // createScaledBitmap can return the source bitmap itself, so the
                                // source is recycled only when a distinct bitmap was produced.
                                if (!Intrinsics.areEqual(createScaledBitmap, frameAtTime)) {
                                    frameAtTime.recycle();
                                }
                                frameAtTime = createScaledBitmap;
                            }
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // The frame is encoded as JPEG at quality 84, and the bitmap is
                            // recycled once compressed.
                            frameAtTime.compress(Bitmap.CompressFormat.JPEG, 84, stream);
                            frameAtTime.recycle();
                            bytes = stream.toByteArray();
                        }
                    } catch (Exception ignored) {
                        // no frame could be read; the reply gets no data
                    } catch (Throwable th) {
                        // For throwables that are not Exceptions, the retriever is still released
                        // before rethrowing. After success or a caught Exception, it is released
                        // below.
                        try {
                            mediaMetadataRetriever.release();
                        } catch (Exception ignored3) {
                        }
                        throw th;
                    }
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception ignored2) {
                    }
                }
                // The reply is posted on the main handler, carrying null bytes when the path was
                // empty or no frame was produced.
                mainActivity.mainHandler.post(new ResultPoster(reply, bytes, 1));
                return;
        }
    }
}
