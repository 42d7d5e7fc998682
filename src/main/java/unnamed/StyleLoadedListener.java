/*
 * When MapLibre reports that a style has loaded, forwards the event by name to Dart through the
 * owning platform view's flutterApi, without using the style.
 */
package unnamed;

import org.maplibre.android.maps.Style;

/**
 * Tells Dart the style has loaded.
 */
public final class StyleLoadedListener implements Style.OnStyleLoaded {
    public final MapLibrePlatformView owner;

    public StyleLoadedListener(MapLibrePlatformView owner) {
        this.owner = owner;
    }

    @Override
    public void onStyleLoaded(Style style) {
        owner.flutterApi.send("onStyleLoaded");
    }
}
