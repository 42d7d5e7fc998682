package unnamed;

/**
 * A camera capture request, as the camera library passes it along.
 */
public interface CaptureRequestInfo {
}
