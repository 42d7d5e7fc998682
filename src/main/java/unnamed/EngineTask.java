package unnamed;

/**
 * Kind 2: runs on the main thread once the loader is initialized and starts the engine.
 */
public final class EngineTask implements Runnable {
    public final EngineStarter starter;
    public final AssetLoader loader;
    public final long timeMs;
    public final int kind;

    public EngineTask(EngineStarter starter, AssetLoader loader, long timeMs, int kind) {
        this.starter = starter;
        this.loader = loader;
        this.timeMs = timeMs;
        this.kind = kind;
    }

    @Override
    public void run() {
        starter.startEngine(timeMs);
    }
}
