package unnamed;

/**
 * A call waiting for its completer.
 */
public abstract class PendingCall {
    public Completer completer;
}
