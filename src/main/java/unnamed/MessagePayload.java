package unnamed;

/**
 * The payload of a received message.
 */
public final class MessagePayload {
    public final Object value;

    public MessagePayload(Object value) {
        this.value = value;
    }
}
