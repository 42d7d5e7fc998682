package unnamed;

import java.util.LinkedHashMap;

/**
 * Camera request parameters by key.
 */
public class ParameterMap extends LinkedHashMap<Object, Object> {
}
