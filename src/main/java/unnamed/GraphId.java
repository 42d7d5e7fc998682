package unnamed;

/**
 * The id of a camera graph; COUNTER numbers them.
 */
public final class GraphId {
    public static final AtomicCounter COUNTER = new AtomicCounter(0);
    public final String name;

    public GraphId(String name) {
        this.name = name;
    }
}
