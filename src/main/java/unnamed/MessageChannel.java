package unnamed;

/**
 * A channel of single messages in a codec, on a binary messenger: setHandler answers what Dart sends, send sends to Dart and hands the decoded answer on.
 */
public final class MessageChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final MessageCodecBase codec;
    public final Object taskQueue;

    public MessageChannel(BinaryMessenger messenger, String name, MessageCodecBase codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    public void setHandler(ChannelMessageHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> handler.onMethodCall(codec.decodeMessage(message), answer -> reply.reply(codec.encodeMessage(answer))));
    }

    public void send(Object message, MessageReply callback) {
        messenger.send(name, codec.encodeMessage(message), callback == null ? null : reply -> callback.reply(codec.decodeMessage(reply)));
    }
}
