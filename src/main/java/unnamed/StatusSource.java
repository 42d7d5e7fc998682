package unnamed;

/**
 * Where a status is read from.
 */
public interface StatusSource {
    int currentStatus();
}
