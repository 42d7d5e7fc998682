package unnamed;

/**
 * The schema of a map configuration.
 */
public interface ConfigSchema {
}
