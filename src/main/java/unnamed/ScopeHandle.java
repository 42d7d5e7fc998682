package unnamed;

/**
 * A handle on one scope.
 */
public interface ScopeHandle {
}
