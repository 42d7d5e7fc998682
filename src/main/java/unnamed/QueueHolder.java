package unnamed;

/**
 * Holds a queue.
 */
public abstract class QueueHolder {
    public Object queue;
}
