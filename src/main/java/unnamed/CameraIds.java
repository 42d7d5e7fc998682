/*
 * Formats a camera id as text, so id 0 becomes CameraId(0).
 */
package unnamed;

/**
 * Names camera ids.
 */
public final class CameraIds {
    private CameraIds() {
    }

    public static String describe(String cameraId) {
        return "CameraId(" + cameraId + ")";
    }
}
