package unnamed;

/**
 * The state of a scope a suspended task runs in.
 */
public interface ScopeState {
}
