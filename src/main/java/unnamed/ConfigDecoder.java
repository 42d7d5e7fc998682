package unnamed;

/**
 * Decodes a map configuration.
 */
public interface ConfigDecoder {
    ConfigDecoder DEFAULT = new ConfigDecoder() {
    };
}
