package unnamed;

/**
 * An action that answers a result.
 */
public interface ResultAction {
    Object call();
}
