package unnamed;

/**
 * A request for tiles.
 */
public interface TileRequest {
}
