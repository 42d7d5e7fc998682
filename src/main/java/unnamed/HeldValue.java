package unnamed;

/**
 * A value a box holds.
 */
public interface HeldValue {
}
