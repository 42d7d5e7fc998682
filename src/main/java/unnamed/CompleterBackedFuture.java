package unnamed;

import java.lang.ref.WeakReference;

/**
 * A future completed through a completer it refers to weakly.
 */
public final class CompleterBackedFuture {
    public final WeakReference ref;

    public CompleterBackedFuture(FutureCompleter completer) {
        this.ref = new WeakReference(completer);
    }
}
