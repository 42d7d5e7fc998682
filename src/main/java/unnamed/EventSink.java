package unnamed;

/**
 * Receives events.
 */
public interface EventSink {
    void send(Object event);
}
