package unnamed;

/**
 * Marks a collection whose contents may be changed.
 */
public interface CollectionMarker {
}
