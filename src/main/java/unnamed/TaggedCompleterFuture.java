/*
 * Reports a pending future as the tag of the completer reached through completer.ref, or as a
 * notice when that reference yields null.
 */
package unnamed;

public final class TaggedCompleterFuture extends CompleterBase {
    
    public final CompleterBackedFuture completer;
    
    public TaggedCompleterFuture(CompleterBackedFuture completer) {
        this.completer = completer;
    }
    
    @Override public final String pendingToString() {
        FutureCompleter tagged = (FutureCompleter) completer.ref.get();
        if (tagged == null) return "Completer object has been garbage collected, future will fail soon";
        return "tag=[" + tagged.tag + "]";
    }
}
