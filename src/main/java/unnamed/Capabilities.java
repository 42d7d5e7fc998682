package unnamed;

/**
 * What a channel can do.
 */
public interface Capabilities {
}
