/*
 * Receives a shove gesture's start, each update with its distance and angle deltas, and its end,
 * each along with the ShoveDetector involved.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ShoveGestureListener {

  boolean onShove(@NonNull ShoveDetector shoveGestureDetector, float distanceDelta, float angleDelta);

  boolean onShoveBegin(@NonNull ShoveDetector shoveGestureDetector);

  void onShoveEnd(@NonNull ShoveDetector shoveGestureDetector, float distanceDelta, float angleDelta);
}
