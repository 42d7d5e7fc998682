package unnamed;

/**
 * What a map view knows of the plugin that made it.
 */
public final class HostMessenger {
    public final Object plugin;

    public HostMessenger(Object plugin) {
        this.plugin = plugin;
    }
}
