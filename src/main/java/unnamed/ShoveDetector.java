package unnamed;

/**
 * Detects a two-finger shove gesture.
 */
public abstract class ShoveDetector {
}
