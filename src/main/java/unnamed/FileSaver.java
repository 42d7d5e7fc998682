package unnamed;

/**
 * Saves a file, possibly suspending.
 */
public interface FileSaver {
    Object save(Object input, BaseContinuation frame);
}
