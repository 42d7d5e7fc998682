package unnamed;

/**
 * Makes camera graphs through its registry.
 */
public abstract class GraphFactory {
    public GraphRegistry registry;
}
