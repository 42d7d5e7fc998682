/*
 * Lists message kinds with fixed numbers, UNKNOWN 0 through DISPLAY_NOTIFICATION 3, read back
 * through getNumber().
 */
package unnamed;

public enum MessageType implements EnumNumber {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    MessageType(int number) {
        this.number_ = number;
    }

    @Override
    public final int getNumber() {
        return number_;
    }

    private final int number_;
}
