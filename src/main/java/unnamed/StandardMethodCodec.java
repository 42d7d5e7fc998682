/*
 * Encodes and decodes method calls and result envelopes on top of a message codec. A call is the
 * method name followed by its arguments. A success envelope is a 0 byte and the result; an error
 * envelope is a 1 byte followed by code, message and details. Decoding reads in native byte order
 * and accepts a buffer only when it is consumed exactly, reporting any other case through
 * Logger.fail.
 */
package unnamed;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class StandardMethodCodec implements MethodCodec {
    /**
     * Shared instance built on the shared StandardMessageCodec; MethodChannel uses it by default.
     */
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec(StandardMessageCodec.INSTANCE);
    public final StandardMessageCodec messageCodec;

    public StandardMethodCodec(StandardMessageCodec messageCodec) {
        this.messageCodec = messageCodec;
    }

    @Override
    public final ByteBuffer encodeMethodCall(MethodCall call) {
        ByteStream byteArrayStream = new ByteStream();
        this.messageCodec.writeValue(byteArrayStream, call.method);
        this.messageCodec.writeValue(byteArrayStream, call.arguments);
        // Copies exactly the written bytes into a direct buffer of that size.
        ByteBuffer buffer = ByteBuffer.allocateDirect(byteArrayStream.size());
        buffer.put(byteArrayStream.buffer(), 0, byteArrayStream.size());
        return buffer;
    }

    @Override
    public final ByteBuffer encodeSuccessEnvelope(Object result) {
        ByteStream byteArrayStream = new ByteStream();
        // Leading 0 marks success for decodeEnvelope.
        byteArrayStream.write(0);
        this.messageCodec.writeValue(byteArrayStream, result);
        ByteBuffer buffer = ByteBuffer.allocateDirect(byteArrayStream.size());
        buffer.put(byteArrayStream.buffer(), 0, byteArrayStream.size());
        return buffer;
    }

    @Override
    public final ByteBuffer encodeErrorEnvelopeWithStacktrace(String errorMessage, String errorStacktrace) {
        ByteStream byteArrayStream = new ByteStream();
        // Leading 1 marks an error. The code is fixed to "error", details are null, and the stack
        // trace follows as a fourth value.
        byteArrayStream.write(1);
        this.messageCodec.writeValue(byteArrayStream, "error");
        this.messageCodec.writeValue(byteArrayStream, errorMessage);
        this.messageCodec.writeValue(byteArrayStream, null);
        this.messageCodec.writeValue(byteArrayStream, errorStacktrace);
        ByteBuffer buffer = ByteBuffer.allocateDirect(byteArrayStream.size());
        buffer.put(byteArrayStream.buffer(), 0, byteArrayStream.size());
        return buffer;
    }

    @Override
    public final ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        Object objectStackTraceString;
        ByteStream byteArrayStream = new ByteStream();
        byteArrayStream.write(1);
        this.messageCodec.writeValue(byteArrayStream, errorCode);
        this.messageCodec.writeValue(byteArrayStream, errorMessage);
        // A Throwable is turned into its stack-trace text, so the message codec receives a string.
        if (errorDetails instanceof Throwable) {
            objectStackTraceString = Log.getStackTraceString((Throwable) errorDetails);
        } else {
            objectStackTraceString = errorDetails;
        }
        this.messageCodec.writeValue(byteArrayStream, objectStackTraceString);
        ByteBuffer buffer = ByteBuffer.allocateDirect(byteArrayStream.size());
        buffer.put(byteArrayStream.buffer(), 0, byteArrayStream.size());
        return buffer;
    }

    @Override
    public final MethodCall decodeMethodCall(ByteBuffer methodCall) {
        // Sets native byte order on the caller's buffer before reading.
        methodCall.order(ByteOrder.nativeOrder());
        Object method = this.messageCodec.readValue(methodCall);
        Object arguments = this.messageCodec.readValue(methodCall);
        // Valid only when the name is a String and no bytes remain after the arguments; otherwise
        // this reports corruption and returns null.
        if ((method instanceof String) && !methodCall.hasRemaining()) {
            return new MethodCall((String) method, arguments);
        }
        Logger.fail("Method call corrupted");
        return null;
    }

    @Override
    public final Object decodeEnvelope(ByteBuffer buffer) {
        buffer.order(ByteOrder.nativeOrder());
        byte flag = buffer.get();
        // Flag 1 goes straight to the error fields; any flag other than 0 or 1 is corrupt.
        if (flag != 0) {
            if (flag != 1) {
                Logger.fail("Envelope corrupted");
                return null;
            }
        } else {
            Object result = this.messageCodec.readValue(buffer);
            // If bytes remain after a success value, control falls through and the rest is read as
            // error fields.
            if (!buffer.hasRemaining()) {
                return result;
            }
        }
        Object code = this.messageCodec.readValue(buffer);
        Object message = this.messageCodec.readValue(buffer);
        Object details = this.messageCodec.readValue(buffer);
        // A well-formed error needs a String code, a null or String message, and nothing left
        // over; it is rethrown as MethodException carrying the details.
        if ((code instanceof String) && (message == null || (message instanceof String)) && !buffer.hasRemaining()) {
            throw new MethodException((String) code, (String) message, details);
        }
        Logger.fail("Envelope corrupted");
        return null;
    }
}
