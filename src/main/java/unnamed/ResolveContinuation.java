/*
 * Resumption state for a suspended Resolver.resolve call: invokeSuspend stores the resumed value,
 * sets the top bit of flags and re-enters resolve with this continuation.
 */
package unnamed;

public final class ResolveContinuation extends BaseContinuation {

    public Object result;
    public int flags;
    public final Resolver outer;

    public ResolveContinuation(Resolver owner, SuspendContinuation completion) {
        super(completion);
        this.outer = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.outer.resolve(null, this);
    }
}
