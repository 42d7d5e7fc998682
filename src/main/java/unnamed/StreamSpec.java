package unnamed;

/**
 * How a camera stream is set up.
 */
public interface StreamSpec {
}
