package unnamed;

/**
 * Receives camera capture events and metadata, as VideoFrameTask kinds 0 and 1 forward them; the
 * camera library hands it in.
 */
public interface CaptureCallbacks {
    void onCaptureEvent(CaptureRequestInfo request, long timeMs, CaptureEvent event);

    void onCaptureMetadata(CaptureRequestInfo request, long timeMs, CaptureMetadata metadata);
}
