package unnamed;

/**
 * The result of a computation that returns nothing.
 */
public enum VoidResult {
    INSTANCE
}
