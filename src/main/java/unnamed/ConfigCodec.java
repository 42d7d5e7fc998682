package unnamed;

/**
 * The codec of a map configuration.
 */
public interface ConfigCodec {
}
