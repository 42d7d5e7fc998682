package unnamed;

/**
 * A count shared with a helper that adds to it.
 */
public final class CounterHolder {
    public int value;
}
