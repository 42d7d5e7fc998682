package unnamed;

/**
 * Provides the dispatcher for blocking work.
 */
public interface IoProvider {
    TaskDispatcher getDispatcher();
}
