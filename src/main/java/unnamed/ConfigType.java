package unnamed;

/**
 * The type of a map configuration.
 */
public interface ConfigType {
}
