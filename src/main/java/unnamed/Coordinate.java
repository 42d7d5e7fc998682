package unnamed;

/**
 * A value that places something.
 */
public interface Coordinate {
}
