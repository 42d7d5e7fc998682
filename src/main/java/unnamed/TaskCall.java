package unnamed;

/**
 * A call a suspended task keeps across a suspension.
 */
public interface TaskCall {
}
