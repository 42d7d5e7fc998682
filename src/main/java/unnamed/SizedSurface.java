/*
 * Surface with a fixed width and height, taken from the given Size or, when that is null, copied
 * once from delegate.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SizedSurface extends SurfaceBase {
  public final Object lock = new Object();
  public final int width;
  public final int height;
  public final FrameOutput output;

  public SizedSurface(@NonNull ViewportSpec spec, @Nullable Size size, @Nullable FrameOutput output) {
    super(spec);
    if (size == null) {
      this.width = delegate.getWidth();
      this.height = delegate.getHeight();
    } else {
      this.width = size.getWidth();
      this.height = size.getHeight();
    }
    this.output = output;
  }

  /**
   * Clamps outRect to (0, 0, width, height), or empties it when the two do not overlap, and does
   * nothing for null. With width 100 and height 50, (80, 40, 120, 60) becomes (80, 40, 100, 50).
   */
  public final void getCropRect(@Nullable Rect outRect) {
    if (outRect != null) {
      Rect rect = new Rect(outRect);

      if (!rect.intersect(0, 0, this.width, this.height)) {
        rect.setEmpty();
      }
      outRect.set(rect);
    }
    synchronized (this.lock) {
    }
  }

  @Override
  public final int getWidth() {
    return this.width;
  }

  @Override
  public final int getHeight() {
    return this.height;
  }

  @Override
  public final FrameOutput getOutput() {
    return this.output;
  }
}
