package unnamed;

/**
 * A task that may suspend; it resumes with the continuation it is given.
 */
public interface SuspendTask {
    Object execute(TaskInput input, BaseContinuation continuation);
}
