/*
 * Provides a shared one-element array holding a zero-sized, zero-weight camera metering rectangle.
 */
package unnamed;

import android.hardware.camera2.params.MeteringRectangle;

public abstract class MeteringDefaults {
    public static final MeteringRectangle[] DEFAULT_RECTANGLES = new MeteringRectangle[]{new MeteringRectangle(0, 0, 0, 0, 0)};
}
