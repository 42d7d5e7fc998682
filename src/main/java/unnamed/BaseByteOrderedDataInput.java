package unnamed;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream and counts its position; skipBytes moves on exactly that many bytes or fails.
 */
public class BaseByteOrderedDataInput {
    public final InputStream stream;
    public int position;

    public BaseByteOrderedDataInput(InputStream in) {
        this.stream = in;
    }

    public BaseByteOrderedDataInput(byte[] bytes) {
        this(new ByteArrayInputStream(bytes));
    }

    public void skipBytes(int count) throws IOException {
        int skipped = 0;
        while (skipped < count) {
            long step = stream.skip(count - skipped);
            if (step <= 0) {
                throw new EOFException();
            }
            skipped += step;
        }
        position += skipped;
    }
}
