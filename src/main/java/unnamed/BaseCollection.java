package unnamed;

/**
 * A collection that prints its items.
 */
public abstract class BaseCollection {
}
