package unnamed;

/**
 * A surface made for a viewport; delegate is the viewport it was made for.
 */
public abstract class SurfaceBase {
    public final ViewportSpec delegate;

    public SurfaceBase(ViewportSpec delegate) {
        this.delegate = delegate;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract FrameOutput getOutput();
}
