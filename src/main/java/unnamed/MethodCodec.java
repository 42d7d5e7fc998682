/*
 * Covers both directions of a method channel. Calls are encoded and decoded by name and arguments,
 * while results travel as success or error envelopes that decodeEnvelope reads back.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * Encodes method calls and their result envelopes for a MethodChannel.
 */
public interface MethodCodec {
    ByteBuffer encodeMethodCall(MethodCall call);

    MethodCall decodeMethodCall(ByteBuffer methodCall);

    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails);

    ByteBuffer encodeErrorEnvelopeWithStacktrace(String errorMessage, String errorStacktrace);

    Object decodeEnvelope(ByteBuffer envelope);
}
