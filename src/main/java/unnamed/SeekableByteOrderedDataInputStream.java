package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Byte-ordered input over a mark-capable stream that can move to an absolute position. */
public final class SeekableByteOrderedDataInputStream extends BaseByteOrderedDataInput {
    
    /**
     * Needs mark/reset, since seeking backwards rewinds to the mark taken at position 0.
     */
    public SeekableByteOrderedDataInputStream(InputStream in) {
        super(in);
        if (!in.markSupported()) {
            Logger.fail("Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
            throw null;
        }
        // The maximum read limit keeps the start mark valid no matter how far the stream is read.
        stream.mark(Integer.MAX_VALUE);
    }
    
    // Moving backwards rewinds to the start mark and skips forward from there.
    public final void skipForward(long offset) throws IOException {
        int position = this.position;
        // Offset is absolute. From position 100, seeking 40 resets and skips 40, while seeking 150
        // skips only 50.
        if (position > offset) {
            this.position = 0;
            stream.reset();
        } else {
            offset -= position;
        }
        skipBytes((int) offset);
    }
    
    public SeekableByteOrderedDataInputStream(byte[] bytes) { super(bytes); stream.mark(Integer.MAX_VALUE); }
}
