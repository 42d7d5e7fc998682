package unnamed;

/**
 * How a camera graph is set up.
 */
public interface GraphConfig {
}
