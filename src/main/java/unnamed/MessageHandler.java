package unnamed;

/**
 * Handles a packet.
 */
public interface MessageHandler {
    void handle(Packet packet, HandlerResult result);
}
