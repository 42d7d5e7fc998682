package unnamed;

import com.github.josxha.maplibre.MapLibreRegistry;

/**
 * Takes a disposed map view's map out of MapLibreRegistry.
 */
public final class MapRegistryCleaner implements Disposable {
    public final int viewId;

    public MapRegistryCleaner(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void dispose() {
        MapLibreRegistry.INSTANCE.removeMap(viewId);
    }
}
