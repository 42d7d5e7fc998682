package unnamed;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;

/**
 * Kind 22: decodes a call that arrived on a MethodChannel, hands it to the handler and encodes
 * the handler's answer: a success or error envelope, or a null reply for not implemented. A
 * handler that throws is answered with an error envelope carrying the stack trace.
 */
public final class CallHandlerAdapter implements BinaryMessageHandler {
    public final int kind;
    public final MethodChannel channel;
    public final MethodResultHandler handler;

    public CallHandlerAdapter(int kind, MethodChannel channel, MethodResultHandler handler) {
        this.kind = kind;
        this.channel = channel;
        this.handler = handler;
    }

    @Override
    public final void onMessage(ByteBuffer message, final BinaryReply reply) {
        final MethodCodec codec = this.channel.codec;
        MethodCall call = codec.decodeMethodCall(message);
        try {
            this.handler.onMethodCall(call, new StreamListener() {
                @Override
                public void onDone() {
                    reply.reply(null);
                }

                @Override
                public void onError(String code, String errorMessage, Object details) {
                    reply.reply(codec.encodeErrorEnvelope(code, errorMessage, details));
                }

                @Override
                public void onEvent(Object event) {
                    reply.reply(codec.encodeSuccessEnvelope(event));
                }
            });
        } catch (RuntimeException e) {
            Log.e("MethodChannel#" + this.channel.name, "Failed to handle method call", e);
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            reply.reply(codec.encodeErrorEnvelopeWithStacktrace(e.getMessage(), trace.toString()));
        }
    }
}
