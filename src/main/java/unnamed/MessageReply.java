package unnamed;

/**
 * Receives the answer to a message sent on a message channel.
 */
public interface MessageReply {
    void reply(Object reply);
}
