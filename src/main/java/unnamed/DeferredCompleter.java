package unnamed;

/**
 * Resumes a waiting computation.
 */
public interface DeferredCompleter {
    void resume(Object value);
}
