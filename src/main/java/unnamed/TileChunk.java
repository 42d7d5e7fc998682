package unnamed;

/**
 * A chunk of tile data.
 */
public interface TileChunk {
}
