package unnamed;

/**
 * An error envelope decoded from the other side: its code, message and details.
 */
public final class MethodException extends RuntimeException {
    public final String code;
    public final Object details;

    public MethodException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
