package unnamed;

/**
 * A long shared with a helper that updates it.
 */
public final class LongHolder {
    public long value;
}
