package unnamed;

/**
 * A player's identity, which holds its metrics log session.
 */
public abstract class PlayerIdentity {
    public LogSessionHolder sessionHolder;
}
