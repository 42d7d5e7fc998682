package unnamed;

/**
 * Resolves a value, possibly suspending.
 */
public interface Resolver {
    Object resolve(Object input, BaseContinuation frame);
}
