package unnamed;

import java.nio.ByteBuffer;

/**
 * Turns one message value into bytes and back.
 */
public interface MessageCodecBase {
    ByteBuffer encodeMessage(Object message);

    Object decodeMessage(ByteBuffer message);
}
