/*
 * Resumption state for a suspended TransformPipeline.transform call: invokeSuspend records the
 * resumed value, sets the top bit of flags and calls transform again with this continuation. The
 * four stage fields are not touched here.
 */
package unnamed;

public final class TransformContinuation extends BaseContinuation {

    public Object result;
    public int flags;
    public final TransformPipeline outer;
    public TransformPipeline firstStage;
    public StageMapper secondStage;
    public StageCollector thirdStage;
    public StageResult fourthStage;

    public TransformContinuation(TransformPipeline owner, SuspendContinuation completion) {
        super(completion);
        this.outer = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return TransformPipeline.transform(this.outer, null, this);
    }
}
