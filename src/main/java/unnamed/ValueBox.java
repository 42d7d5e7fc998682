/*
 * Wraps one HeldValue in a final field and adds no behaviour.
 */
package unnamed;

public final class ValueBox {
    public final HeldValue value;

    public ValueBox(HeldValue value) {
        this.value = value;
    }
}
