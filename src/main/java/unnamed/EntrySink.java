package unnamed;

/**
 * Takes key-value entries.
 */
public interface EntrySink {
    void put(Object key, Object value);
}
