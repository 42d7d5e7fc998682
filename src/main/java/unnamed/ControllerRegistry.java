/*
 * Keeps the platform views in the order they were registered.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The map views the plugin made.
 */
public final class ControllerRegistry {
    public final List<MapLibrePlatformView> controllers = new ArrayList<>();

    public void register(MapLibrePlatformView controller) {
        // Adding the same view twice lists it twice.
        controllers.add(controller);
    }
}
