package unnamed;

/**
 * Subscribes to messaging topics once sync starts.
 */
public interface TopicSubscriber {
    void startSync();
}
