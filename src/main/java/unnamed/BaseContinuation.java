package unnamed;

/**
 * The frame of a suspended computation: it resumes through invokeSuspend and then its completion.
 */
public abstract class BaseContinuation implements SuspendContinuation {
    public final SuspendContinuation completion;

    public BaseContinuation(SuspendContinuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);
}
