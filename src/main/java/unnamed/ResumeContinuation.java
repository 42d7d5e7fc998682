/*
 * Resumes a SuspendTask by storing the result and calling the owner's execute again with this
 * continuation.
 */
package unnamed;

public final class ResumeContinuation extends BaseContinuation {
    public Object result;
    public int label;
    public Object savedState;
    public ScopeState scope;

    public ResumeContinuation(SuspendTask owner, SuspendContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    public final SuspendTask owner;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit while keeping the rest, so label 1 becomes 0x80000001.
        this.label = this.label | Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
