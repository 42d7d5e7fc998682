package unnamed;

/**
 * Runs tasks on the threads it owns.
 */
public interface TaskDispatcher extends java.util.concurrent.Executor {
}
