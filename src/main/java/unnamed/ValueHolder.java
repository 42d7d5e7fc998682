package unnamed;

/**
 * Holds a value that can be cleared.
 */
public class ValueHolder {
    public Object value;
}
