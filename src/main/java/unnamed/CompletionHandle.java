package unnamed;

/**
 * Completes, fails or cancels a pending operation.
 */
public interface CompletionHandle {
    void complete(Object value);

    void fail(Throwable failure);

    void cancel();
}
