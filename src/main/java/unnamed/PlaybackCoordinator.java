package unnamed;

/**
 * Starts loads for the player and keeps the one in progress, as TaskRunnable kind 2 uses it; the
 * player library hands it in.
 */
public abstract class PlaybackCoordinator {
    public LoadRequest pendingRequest;
    public LoadTarget pendingTarget;
    public boolean requestFlag;

    public abstract void start(LoadRequest request, LoadTarget target, boolean replace);
}
