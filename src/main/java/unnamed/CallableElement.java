package unnamed;

/**
 * A declaration that can be called or read.
 */
public interface CallableElement {
}
