package unnamed;

/**
 * Supplies a SourceEntry on request.
 */
public interface SourceProvider {

    public abstract SourceEntry getSource();
}
