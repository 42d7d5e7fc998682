package unnamed;

import java.util.concurrent.Future;

/**
 * A load in progress: the future of its task, and a way to cancel it.
 */
public abstract class LoadRequest {
    public Task task;

    public abstract void cancel();

    /** The running part of a load. */
    public static class Task {
        public Future<?> future;
    }
}
