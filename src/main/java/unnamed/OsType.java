/*
 * Lists client operating systems, each tied to the fixed number returned by getNumber, from 0 for
 * unknown to 3 for web.
 */
package unnamed;

public enum OsType implements EnumNumber {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);
    
    private final int number_;

    private OsType(int value) {
        this.number_ = value;
    }

    @Override
    public final int getNumber() {
        return this.number_;
    }
}
