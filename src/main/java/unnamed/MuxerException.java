package unnamed;

/**
 * A muxer could not write.
 */
public final class MuxerException extends Exception {
    public MuxerException(String message) {
        super(message);
    }
}
