package unnamed;

/**
 * A key and its value, as given to MapUtils.mapOf.
 */
public final class KeyValuePair {
    public final Object first;
    public final Object second;

    public KeyValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
