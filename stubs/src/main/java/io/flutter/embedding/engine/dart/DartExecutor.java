/*
 * Stand-in for the Flutter engine's Dart executor (no Dart VM runs here). It is the binary
 * messenger between the app and the Dart side: it keeps the app's channel handlers and lets a
 * caller play the Dart side, by sending a message to a channel's platform handler and by answering
 * what the app sends to Dart. It knows no channel or method of the app.
 */
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import unnamed.BinaryMessageHandler;
import unnamed.BinaryMessenger;
import unnamed.BinaryReply;

public final class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> platformHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();

    /** The written part of a buffer (from 0 to its position), as the engine hands it across. */
    public static ByteBuffer transfer(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        byte[] data = new byte[message.position() > 0 ? message.position() : message.limit()];
        message.rewind();
        message.get(data);
        return ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
    }

    /** App to Dart: the Dart handler of the channel answers; with none the reply is null. */
    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler dart = dartHandlers.get(channel);
        BinaryReply reply = callback == null ? r -> { } : r -> callback.reply(transfer(r));
        if (dart == null) {
            reply.reply(null);
        } else {
            dart.onMessage(transfer(message), reply);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            platformHandlers.remove(channel);
        } else {
            platformHandlers.put(channel, handler);
        }
    }

    /** Dart to app: delivers message to the channel's platform handler; with none the reply is null. */
    public void sendFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler = platformHandlers.get(channel);
        BinaryReply answer = r -> reply.reply(transfer(r));
        if (handler == null) {
            answer.reply(null);
        } else {
            handler.onMessage(transfer(message), answer);
        }
    }

    /** Plays the Dart side of a channel: handler answers what the app sends on it. */
    public void setDartHandler(String channel, BinaryMessageHandler handler) {
        dartHandlers.put(channel, handler);
    }
}
