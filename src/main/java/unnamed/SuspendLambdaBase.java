package unnamed;

/**
 * A suspending lambda of the given arity; create binds a fresh copy to its completion and scope.
 */
public abstract class SuspendLambdaBase extends BaseContinuation {
    public final int arity;

    public SuspendLambdaBase(int arity, SuspendContinuation completion) {
        super(completion);
        this.arity = arity;
    }

    public abstract SuspendContinuation create(SuspendContinuation completion, Object scope);
}
