package unnamed;

/**
 * A one-argument function chosen by kind; kind 9 writes a byte as two lower-case hex digits.
 */
public final class SwitchFunction {
    public final int kind;

    public SwitchFunction(int kind) {
        this.kind = kind;
    }

    public Object apply(Object value) {
        return String.format("%02x", (Byte) value);
    }
}
