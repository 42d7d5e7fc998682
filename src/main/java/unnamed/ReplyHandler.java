package unnamed;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Kind 1: turns the Dart side's reply to MethodChannel.invokeMethod into a call on the listener:
 * onEvent for success, onError for an error envelope, onDone when no Dart handler answered.
 */
public final class ReplyHandler implements BinaryReply {
    public final int kind;
    public final MethodChannel channel;
    public final StreamListener listener;

    public ReplyHandler(int kind, MethodChannel channel, StreamListener listener) {
        this.kind = kind;
        this.channel = channel;
        this.listener = listener;
    }

    @Override
    public final void reply(ByteBuffer reply) {
        if (reply == null) {
            this.listener.onDone();
            return;
        }
        try {
            this.listener.onEvent(this.channel.codec.decodeEnvelope(reply));
        } catch (MethodException e) {
            this.listener.onError(e.code, e.getMessage(), e.details);
        } catch (RuntimeException e) {
            Log.e("MethodChannel#" + this.channel.name, "Failed to handle method call result", e);
        }
    }
}
