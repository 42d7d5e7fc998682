package unnamed;

import android.hardware.camera2.CameraCaptureSession;

/**
 * Holds the capture callback that VideoTrimRunnable kinds 0 and 1 forward to; the camera library
 * hands it in.
 */
public abstract class CaptureCallbackAdapter {
    public CameraCaptureSession.CaptureCallback callback;
}
