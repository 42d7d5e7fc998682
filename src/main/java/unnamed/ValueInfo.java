package unnamed;

/**
 * Describes a supplied value.
 */
public interface ValueInfo {
}
