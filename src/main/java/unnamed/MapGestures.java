/*
 * Holds three gesture flags, which the codec sends as a list in the order rotate, zoom, tilt.
 */
package unnamed;

/**
 * Which map gestures are on.
 */
public final class MapGestures {
    public final boolean rotate;
    public final boolean zoom;
    public final boolean tilt;

    public MapGestures(boolean rotate, boolean zoom, boolean tilt) {
        this.rotate = rotate;
        this.zoom = zoom;
        this.tilt = tilt;
    }
}
