/*
 * Holds the saved state of a suspended SuspendTask.execute call. invokeSuspend stores the resumed
 * value, marks the label and re-enters execute with a null input, so execute continues from these
 * fields.
 */
package unnamed;

public final class CoroutineContinuation extends BaseContinuation {
    public final SuspendTask owner;
    public Object pendingArg;
    public TaskInput pendingContext;
    public TaskCall pendingCall;
    public Object result;
    public int label;

    public CoroutineContinuation(SuspendTask owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object newResult) {
        this.result = newResult;
        // Flag the continuation as resumed before re-entering the task
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute((TaskInput) null, this);
    }
}
