package unnamed;

/**
 * Runs layout callbacks.
 */
public interface CallbackExecutor {
}
