package unnamed;

/**
 * Receives layout information.
 */
public interface LayoutConsumer {
    void accept(LayoutInfo info);
}
