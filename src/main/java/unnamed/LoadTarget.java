package unnamed;

/**
 * Where a load's result goes.
 */
public interface LoadTarget {
}
