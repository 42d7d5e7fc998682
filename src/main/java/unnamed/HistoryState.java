package unnamed;

/**
 * The history of a session: its level and type.
 */
public abstract class HistoryState {
    public abstract void setLevel(int level);

    public abstract void setType(int type);
}
