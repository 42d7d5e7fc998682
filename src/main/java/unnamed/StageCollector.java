package unnamed;

/**
 * A pipeline stage that collects values.
 */
public interface StageCollector {
}
