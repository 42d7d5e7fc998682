package unnamed;

/**
 * Something to release.
 */
public interface Releasable {
    void release();
}
