package unnamed;

/**
 * A session and its history.
 */
public abstract class Session {
    public HistoryState history;
}
