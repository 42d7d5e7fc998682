/*
 * Part of the MapLibre renderer stand-in (no map is drawn here): it keeps what the app gives it
 * (style, layers, images, camera), reports map ready and style loaded, and turns touches on its
 * view into clicks, long clicks and camera moves at the point under them.
 */
package org.maplibre.android.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {
    private final String id;
    private final String sourceId;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value);
        }
    }

    public Map<String, PropertyValue<?>> getProperties() {
        return properties;
    }
}
