package unnamed;

/**
 * A pipeline stage that maps values.
 */
public interface StageMapper {
}
