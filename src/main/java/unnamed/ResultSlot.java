package unnamed;

/**
 * Holds a result until it is cleared.
 */
public interface ResultSlot {
    void set(Object value);
}
