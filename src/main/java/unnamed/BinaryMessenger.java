package unnamed;

import java.nio.ByteBuffer;

/**
 * Sends binary messages to the Dart side and routes messages from Dart to the handler registered
 * for their channel name.
 */
public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
