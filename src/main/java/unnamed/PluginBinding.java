package unnamed;

import io.flutter.plugin.platform.PlatformViewsController;

import java.util.HashSet;

/**
 * What the map plugin holds while attached to an engine: its dispose listeners, the engine's platform-views controllers and its state.
 */
public final class PluginBinding {
    public final HashSet<Disposable> listeners = new HashSet<>();
    public final PlatformViewsController platformController;
    public final ViewsController viewsController;
    public final ValueHolder stateHolder = new ValueHolder();

    public PluginBinding(PlatformViewsController platformController, ViewsController viewsController) {
        this.platformController = platformController;
        this.viewsController = viewsController;
    }
}
