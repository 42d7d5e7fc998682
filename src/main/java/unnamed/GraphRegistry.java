package unnamed;

/**
 * Makes camera graphs while it is open, under its lock.
 */
public abstract class GraphRegistry {
    public final Object lock = new Object();
    public boolean closed;

    public abstract Object create(GraphConfig config, GraphId id);
}
