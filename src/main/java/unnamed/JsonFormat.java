package unnamed;

/**
 * The JSON format a channel uses.
 */
public interface JsonFormat {
}
