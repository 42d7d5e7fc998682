package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the state of a suspended ResourceLoader.load call. invokeSuspend stores the resumed value and
 * re-enters load with this continuation.
 */
public final class LoadContinuation extends BaseContinuation {
  public Object result;
  public int label;
  public final ResourceLoader owner;

  public LoadContinuation(ResourceLoader owner, BaseContinuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Nullable
  @Override
  public final Object invokeSuspend(@NotNull Object result) {
    this.result = result;
    // marks this continuation as resumed
    this.label |= Integer.MIN_VALUE;
    return ResourceLoader.load(this.owner, null, null, this);
  }
}
