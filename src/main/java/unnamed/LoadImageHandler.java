/*
 * Answers loadImage by reading the bytes at the URL given first in the message list, on a new
 * thread. It wraps the bytes as a success or the exception as an error.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * loadImage: fetches the bytes at a URL off the main thread and answers them, or the error.
 */
public final class LoadImageHandler implements ChannelMessageHandler {
    public final MapLibrePlatformView owner;

    public LoadImageHandler(MapLibrePlatformView owner) {
        this.owner = owner;
    }

    @Override
    public void onMethodCall(Object message, MessageReply reply) {
        String url = (String) ((List) message).get(0);
        // The reply is posted back to the main looper because the read runs on a background
        // thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object answer;
            // Try-with-resources closes the stream whether the read succeeds or fails.
            try (InputStream in = new URL(url).openStream()) {
                answer = ReplyWrapper.success(StreamUtils.readBytes(in));
            } catch (Exception e) {
                answer = RuntimeChecks.wrapError(e);
            }
            // answer is assigned in two branches, so it is copied into a final variable for the
            // lambda.
            Object result = answer;
            main.post(() -> reply.reply(result));
        }).start();
    }
}
