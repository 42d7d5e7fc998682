package unnamed;

/**
 * Camera capture metadata, as the camera library passes it along.
 */
public interface CaptureMetadata {
}
