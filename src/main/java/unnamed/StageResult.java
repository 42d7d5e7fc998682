package unnamed;

/**
 * The result of a pipeline stage.
 */
public interface StageResult {
}
