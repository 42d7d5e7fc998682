package unnamed;

/**
 * Resumes a waiting call.
 */
public interface Completer {
    void resume(Object value);
}
