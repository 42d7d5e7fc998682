package unnamed;

/**
 * A camera capture event, as the camera library passes it along.
 */
public interface CaptureEvent {
}
