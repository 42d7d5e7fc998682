/*
 * Keeps capabilities and a JSON format and builds a Delegate only on demand, through a LazyValue
 * whose initializer is handed this holder; getDelegate casts whatever that value produces.
 */
package unnamed;

public final class ChannelHolder {
    public final Capabilities capabilities;
    public final JsonFormat json;
    public final LazyValue lazyValue;

    public ChannelHolder(Capabilities capabilities, JsonFormat json) {
        // Throws NullPointerException at once when json is null.
        json.getClass();
        this.capabilities = capabilities;
        this.json = json;
        ValueInitializer initializer = new ValueInitializer(4, this);
        this.lazyValue = new LazyValue(initializer);
    }

    public final Delegate getDelegate() {
        return (Delegate) this.lazyValue.get();
    }
}
