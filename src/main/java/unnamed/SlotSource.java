package unnamed;

/**
 * Where a result slot's value comes from.
 */
public interface SlotSource {
}
