package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * A byte array stream whose backing array can be read without a copy.
 */
public final class ByteStream extends ByteArrayOutputStream {
    public final byte[] buffer() {
        return this.buf;
    }
}
