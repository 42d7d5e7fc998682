package unnamed;

/**
 * Told when the engine is destroyed; dispose releases what it holds.
 */
public interface Disposable {
    void onDestroy();

    void dispose();
}
