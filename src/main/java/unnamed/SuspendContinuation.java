package unnamed;

/**
 * A continuation that a suspended computation resumes.
 */
public interface SuspendContinuation {
}
