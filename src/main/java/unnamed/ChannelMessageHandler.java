package unnamed;

/**
 * Handles a message that arrived on a message channel and answers it through reply.
 */
public interface ChannelMessageHandler {
    void onMethodCall(Object message, MessageReply reply);
}
