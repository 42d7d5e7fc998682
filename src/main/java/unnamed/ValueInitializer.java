/*
 * Builds a new Delegate on every get from the holder's capabilities and json as they are at that
 * moment, so later changes to the holder are picked up.
 */
package unnamed;

/**
 * Kind 4: builds a channel holder's Delegate.
 */
public final class ValueInitializer implements ValueFactory {
    public final int kind;
    public final ChannelHolder holder;

    public ValueInitializer(int kind, ChannelHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public Object get() {
        return new Delegate(holder.capabilities, holder.json);
    }
}
