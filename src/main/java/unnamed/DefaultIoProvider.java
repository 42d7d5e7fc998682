/*
 * Provides IoDispatchers.IO as its dispatcher and holds a Guard around a new Object as state.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class DefaultIoProvider implements IoProvider {
   @NotNull
   public final Guard state = new Guard(new Object());

   @NotNull
   @Override
   public final TaskDispatcher getDispatcher() {
      return IoDispatchers.IO;
   }
}
