package unnamed;

/**
 * The owner of a scope.
 */
public interface ScopeOwner {
}
