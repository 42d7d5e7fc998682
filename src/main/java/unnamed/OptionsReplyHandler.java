package unnamed;

import java.util.List;

/**
 * Kind 8: Dart's answer to getOptions, handed to the callback as a CallResult: the options, or a failure when Dart answered an error, null, or nothing.
 */
public final class OptionsReplyHandler implements MessageReply {
    public final int kind;
    public final Callback callback;
    public final String channelName;

    public OptionsReplyHandler(int kind, Callback callback, String channelName) {
        this.kind = kind;
        this.callback = callback;
        this.channelName = channelName;
    }

    @Override
    public void reply(Object reply) {
        List<?> list = (List<?>) reply;
        Object value;
        if (list == null) {
            value = new CallResult.Failure(new IllegalStateException("Unable to establish connection on channel: " + channelName));
        } else if (list.size() > 1) {
            value = new CallResult.Failure(new MethodException((String) list.get(0), (String) list.get(1), list.get(2)));
        } else if (list.get(0) == null) {
            value = new CallResult.Failure(new MethodException("null-error", "Flutter api returned null value for non-null return value.", ""));
        } else {
            value = list.get(0);
        }
        callback.invoke(new CallResult(value));
    }
}
