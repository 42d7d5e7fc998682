package unnamed;

/**
 * A one-argument function chosen by kind; kind 9 writes a byte as two lower-case hex digits, kind
 * 10 takes the outcome of an event sent to Dart and does nothing with it.
 */
public final class SwitchFunction {
    public final int kind;

    public SwitchFunction(int kind) {
        this.kind = kind;
    }

    public Object apply(Object value) {
        if (kind == 10) {
            return UnitValue.INSTANCE;
        }
        return String.format("%02x", (Byte) value);
    }
}
