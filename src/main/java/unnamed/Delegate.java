package unnamed;

/**
 * What a channel holder builds on first use: its capabilities and JSON format together.
 */
public final class Delegate {
    public final Capabilities capabilities;
    public final JsonFormat json;

    public Delegate(Capabilities capabilities, JsonFormat json) {
        this.capabilities = capabilities;
        this.json = json;
    }
}
