package unnamed;

/**
 * Receives a resolved status: onStatus, or onFallbackStatus for the fallback path.
 */
public interface StatusEmitter {
    void onStatus(int status);

    void onFallbackStatus(int status);
}
