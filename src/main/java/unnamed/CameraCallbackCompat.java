/*
 * Passes readout started on to a capture callback only where the platform has that method.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;

/**
 * Forwards readout started, which exists from API 34 on.
 */
public final class CameraCallbackCompat {
    private CameraCallbackCompat() {
    }

    public static void onReadoutStarted(CameraCaptureSession.CaptureCallback callback, CameraCaptureSession session,
                                        CaptureRequest request, long timestamp, long frameNumber) {
        // On releases below 34 the method does not exist, so the call is skipped and nothing is
        // forwarded.
        if (Build.VERSION.SDK_INT >= 34) {
            callback.onReadoutStarted(session, request, timestamp, frameNumber);
        }
    }
}
