package unnamed;

/**
 * The size of a viewport.
 */
public interface ViewportSpec {
    int getWidth();

    int getHeight();
}
