package unnamed;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Kind 1: turns the Dart side's reply to MethodChannel.invokeMethod into a call on the listener:
 * onEvent for success, onError for an error envelope, onDone when no Dart handler answered.
 * Kinds 9 and 10: Dart's answer to an event sent on a message channel, handed to the callback as a
 * CallResult: nothing on success, a failure for an error answer or no answer.
 */
public final class ReplyHandler implements BinaryReply, MessageReply {
    public final int kind;
    public final MethodChannel channel;
    public final StreamListener listener;
    public final String channelName;
    public final SwitchFunction callback;

    public ReplyHandler(String channelName, SwitchFunction callback, int kind) {
        this(kind, null, null, channelName, callback);
    }

    private ReplyHandler(int kind, MethodChannel channel, StreamListener listener, String channelName, SwitchFunction callback) {
        this.kind = kind;
        this.channel = channel;
        this.listener = listener;
        this.channelName = channelName;
        this.callback = callback;
    }

    public ReplyHandler(int kind, MethodChannel channel, StreamListener listener) {
        this(kind, channel, listener, channel.name, null);
    }

    @Override
    public final void reply(Object reply) {
        List<?> list = (List<?>) reply;
        Object value = UnitValue.INSTANCE;
        if (list == null) {
            value = new CallResult.Failure(new IllegalStateException("Unable to establish connection on channel: " + channelName));
        } else if (list.size() > 1) {
            value = new CallResult.Failure(new MethodException((String) list.get(0), (String) list.get(1), list.get(2)));
        }
        callback.apply(new CallResult(value));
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
