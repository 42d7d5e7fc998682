package unnamed;

/**
 * One entry a source provider supplies.
 */
public interface SourceEntry {
}
