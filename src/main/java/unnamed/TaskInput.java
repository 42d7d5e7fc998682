package unnamed;

/**
 * The input of a suspended task.
 */
public interface TaskInput {
}
