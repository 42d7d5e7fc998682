package unnamed;

/**
 * Flags of a camera session configuration.
 */
public interface ConfigFlags {
}
