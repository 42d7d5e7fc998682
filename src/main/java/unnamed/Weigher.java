package unnamed;

/**
 * Gives an int weight for obj. The interface sets no range.
 */
public abstract interface Weigher {

    public abstract int weigh(Object obj);
}
