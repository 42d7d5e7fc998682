package unnamed;

/**
 * A command to send.
 */
public interface Command {
}
