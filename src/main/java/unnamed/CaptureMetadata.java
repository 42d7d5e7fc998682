package unnamed;

import java.util.Map;

/**
 * Camera capture metadata: the value of each capture result key.
 */
public abstract class CaptureMetadata {
    public Map values;
}
