package unnamed;

/**
 * Completes a future; its tag names it in messages.
 */
public final class FutureCompleter {
    public final Object tag;

    public FutureCompleter(Object tag) {
        this.tag = tag;
    }
}
