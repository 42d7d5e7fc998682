package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared dispatcher for blocking work, on a pool of threads made as needed.
 */
public final class IoDispatchers {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    public static final TaskDispatcher IO = POOL::execute;

    private IoDispatchers() {
    }
}
