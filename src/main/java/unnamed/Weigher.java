package unnamed;

/**
 * Gives an int weight for value. The interface sets no range.
 */
public interface Weigher {

    int weigh(Object value);
}
