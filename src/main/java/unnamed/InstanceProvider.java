package unnamed;

/**
 * Supplies an instance of a type.
 */
public interface InstanceProvider {
    Object get();
}
