/*
 * Tears down a plugin binding's views when disposed: it disposes every registered listener, then
 * empties both view registries, then clears the binding's state holder; onDestroy does nothing.
 */
package unnamed;

import android.util.SparseArray;


public final class PlatformViewsDisposer implements Disposable {
    public final PluginBinding owner;

    public PlatformViewsDisposer(PluginBinding pluginBinding) {
        this.owner = pluginBinding;
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void dispose() {
        PluginBinding pluginBinding = this.owner;
        for (Disposable listener : pluginBinding.listeners) {
            listener.dispose();
        }
        io.flutter.plugin.platform.PlatformViewsController platformController = pluginBinding.platformController;
        SparseArray sparseArray = platformController.platformViews;
        // Always takes the first key; the loop ends only once disposeView removes that entry from
        // platformViews.
        while (sparseArray.size() > 0) {
            platformController.disposeView(sparseArray.keyAt(0));
        }
        ViewsController viewsController = pluginBinding.viewsController;
        SparseArray sparseArray2 = viewsController.views;
        // Same pattern: destroyView must remove each entry from views for this loop to end.
        while (sparseArray2.size() > 0) {
            viewsController.handler.destroyView(sparseArray2.keyAt(0));
        }
        // Cleared last, after all views are gone.
        pluginBinding.stateHolder.value = null;
    }
}
