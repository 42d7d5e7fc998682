package unnamed;

/**
 * A channel of events: its queue and its sink.
 */
public abstract class EventChannel {
    public Object queue;
    public Object sink;
}
