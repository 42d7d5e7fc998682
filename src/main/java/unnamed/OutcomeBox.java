package unnamed;

/**
 * Boxes an outcome value for a callback.
 */
public final class OutcomeBox {
    public final Object value;

    public OutcomeBox(Object value) {
        this.value = value;
    }
}
