package unnamed;

/**
 * Whether a preview request has been answered; it is answered once.
 */
public final class PreparedFlag {
    public boolean done;
}
