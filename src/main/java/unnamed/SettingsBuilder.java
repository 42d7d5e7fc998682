package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an unchangeable map of settings from the ones put in it.
 */
public final class SettingsBuilder {
    public final Map<String, Object> settings = new LinkedHashMap<>();

    public Map<String, Object> build() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(settings));
    }
}
