package unnamed;

/**
 * The format of a map configuration.
 */
public interface ConfigFormat {
    ConfigFormat DEFAULT = new ConfigFormat() {
    };
}
