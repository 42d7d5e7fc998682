package unnamed;

/**
 * Starts the Flutter engine once the loader has finished; the host's activity hands it in.
 */
public interface EngineStarter {
    void startEngine(long requestedAtMs);
}
