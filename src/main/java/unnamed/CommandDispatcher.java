package unnamed;

/**
 * Sends commands on its event channel.
 */
public abstract class CommandDispatcher {
    public EventChannel channel;
}
