package unnamed;

import java.nio.ByteBuffer;

/**
 * Receives the reply to a binary message; a null reply means nobody handled the message.
 */
public interface BinaryReply {
    void reply(ByteBuffer reply);
}
