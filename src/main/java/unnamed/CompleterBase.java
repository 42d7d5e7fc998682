package unnamed;

/**
 * A future that can describe what it is waiting for.
 */
public abstract class CompleterBase {
    public abstract String pendingToString();
}
