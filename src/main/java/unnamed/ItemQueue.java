package unnamed;

/**
 * A queue items are added to at the end.
 */
public interface ItemQueue {
    void addLast(Object item);
}
