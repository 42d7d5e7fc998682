package unnamed;

import java.nio.ByteBuffer;

/**
 * Handles a binary message that arrived on a channel and answers it through reply.
 */
public interface BinaryMessageHandler {
    void onMessage(ByteBuffer message, BinaryReply reply);
}
