package unnamed;

/**
 * The result of a computation that returns nothing.
 */
public enum UnitValue {
    INSTANCE
}
