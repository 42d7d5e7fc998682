package unnamed;

/**
 * Where tiles come from.
 */
public interface TileSource {
}
