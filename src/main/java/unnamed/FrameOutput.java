package unnamed;

/**
 * Where a surface's frames go.
 */
public interface FrameOutput {
}
