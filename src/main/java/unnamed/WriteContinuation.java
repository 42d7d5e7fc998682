/*
 * Keeps the state of a suspended FileSaver.save call, including its label and two output streams.
 * invokeSuspend records the resumed value, flags the label and re-enters save with this
 * continuation.
 */
package unnamed;

import java.io.FileOutputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WriteContinuation extends BaseContinuation {
  public Object result;
  public int label;
  public FileOutputStream backupStream;
  public FileOutputStream outputStream;
  public final FileSaver owner;

  public WriteContinuation(FileSaver owner, BaseContinuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Nullable
  @Override
  public final Object invokeSuspend(@NotNull Object result) {
    this.result = result;
    // marks this continuation as resumed
    this.label |= Integer.MIN_VALUE;
    return this.owner.save(null, this);
  }
}
