package unnamed;

/**
 * An enum constant with a fixed wire number.
 */
public interface EnumNumber {
    int getNumber();
}
