/*
 * A two-argument suspend lambda that writes one fixed double under a preference key. invoke uses
 * create to build a fresh instance bound to the PreferenceEditor, then runs its invokeSuspend,
 * which stores the value.
 */
package unnamed;

public final class LambdaContinuation extends SuspendLambdaBase implements BinaryFunction {
    public final PreferenceKey block;
    public final double value;
    public Object scope;

    public LambdaContinuation(PreferenceKey block, double currentValue, SuspendContinuation completion) {
        super(2, completion);
        this.block = block;
        this.value = currentValue;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        PreferenceEditor editor = (PreferenceEditor) p1;
        // Creates a fresh continuation bound to this editor and runs it immediately. UnitValue is
        // returned regardless.
        LambdaContinuation continuation = (LambdaContinuation) this.create((SuspendContinuation) p2, editor);
        UnitValue unit = UnitValue.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final SuspendContinuation create(SuspendContinuation completion, Object scope) {
        // Each copy keeps the same key and value, and only scope and completion differ, so invoke
        // leaves the template instance unchanged.
        LambdaContinuation continuation = new LambdaContinuation(this.block, this.value, completion);
        continuation.scope = scope;
        return continuation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        PreferenceEditor editor = (PreferenceEditor) this.scope;
        // A failed resumption result is rethrown before the editor is touched.
        CallResult.throwOnFailure(result);
        Double boxedValue = this.value;
        // getClass acts as a null check and throws before set if scope was never assigned.
        editor.getClass();
        editor.set(this.block, boxedValue);
        return UnitValue.INSTANCE;
    }
}
