/*
 * A layout backend that does no setup and answers each registration at once with a LayoutInfo that
 * holds no items.
 */
package unnamed;

import android.content.Context;

public final class PluginRegistrar implements LayoutBackend {
    @Override
    public final void onSetup(LayoutConsumer consumer) {
    }

    @Override
    public final void register(Context context, CallbackExecutor executor, LayoutConsumer consumer) {
        consumer.accept(new LayoutInfo(EmptyItems.INSTANCE));
    }
}
