package unnamed;

/**
 * A string shared with a helper that updates it.
 */
public final class StringHolder {
    public String value;
}
