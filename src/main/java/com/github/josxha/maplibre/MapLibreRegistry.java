package com.github.josxha.maplibre;

import java.util.HashMap;
import java.util.Map;

import org.maplibre.android.maps.MapLibreMap;

/**
 * The maps of the map views, by view id, for other plugins to find.
 */
public final class MapLibreRegistry {
    public static final MapLibreRegistry INSTANCE = new MapLibreRegistry();
    private final Map<Integer, MapLibreMap> maps = new HashMap<>();

    public void addMap(int viewId, MapLibreMap map) {
        maps.put(viewId, map);
    }

    public MapLibreMap getMap(int viewId) {
        return maps.get(viewId);
    }

    public void removeMap(int viewId) {
        maps.remove(viewId);
    }
}
