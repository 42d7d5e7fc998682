package unnamed;

/**
 * Holds the current session.
 */
public abstract class SessionHost {
    public Session session;
}
