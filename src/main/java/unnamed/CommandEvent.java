package unnamed;

/**
 * An event that carries a command.
 */
public final class CommandEvent {
    public final Command command;

    public CommandEvent(Command command) {
        this.command = command;
    }
}
