/*
 * Declares how layout consumers are set up and then registered with a context and an executor.
 */
package unnamed;

/**
 * Registers layout consumers.
 */
public interface LayoutBackend {
    void onSetup(LayoutConsumer consumer);

    void register(android.content.Context context, CallbackExecutor executor, LayoutConsumer consumer);
}
