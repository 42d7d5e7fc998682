package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the state of a suspended ResourceLoader.load call. l stores the resumed value and
 * re-enters load with this continuation.
 */
public final class LoadContinuation extends o30 {
  public Object result;
  public int label;
  public final ResourceLoader owner;

  public LoadContinuation(ResourceLoader owner, o30 completion) {
    super(completion);
    this.owner = owner;
  }

  @Nullable
  @Override
  public final Object l(@NotNull Object result) {
    this.result = result;
    // marks this continuation as resumed
    this.label |= -2147483648;
    return ResourceLoader.load(this.owner, null, null, this);
  }
}
