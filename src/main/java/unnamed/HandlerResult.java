package unnamed;

/**
 * Where a message handler puts its outcome.
 */
public interface HandlerResult {
}
