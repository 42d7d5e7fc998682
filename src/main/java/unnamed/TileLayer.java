package unnamed;

/**
 * A layer of map tiles.
 */
public interface TileLayer {
}
