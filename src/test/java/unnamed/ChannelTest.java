/*
 * Checks the message codec, the method codec and MethodChannel against DartExecutor, which copies
 * each buffer's written bytes into a fresh native-order buffer as the engine hands messages
 * across. Codec tests encode a value, pass it through DartExecutor.transfer and decode it again.
 * Channel tests play the Dart side: sendFromDart delivers an encoded call to the handler
 * MethodChannel registered, and setDartHandler answers what invokeMethod sends.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.flutter.embedding.engine.dart.DartExecutor;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private final StandardMessageCodec codec = StandardMessageCodec.INSTANCE;
    private final StandardMethodCodec methodCodec = StandardMethodCodec.INSTANCE;

    /**
     * encodeMessage leaves the position at the end of what it wrote; transfer copies bytes 0 up to
     * that position into a new buffer at position 0, so decodeMessage starts at the first byte.
     */
    private Object roundTrip(Object value) {
        return codec.decodeMessage(DartExecutor.transfer(codec.encodeMessage(value)));
    }

    @Test
    public void codecReadsBackEveryValueType() {
        Map<String, Object> nested = new HashMap<>();
        nested.put("list", Arrays.asList(1, "two", null, Arrays.asList(3L, true)));
        nested.put("map", Map.of("k", 2.5));
        // 300 ASCII letters plus two two-byte UTF-8 letters give a 304-byte string, a length above
        // 255, with non-ASCII text in it.
        String longText = "x".repeat(300) + "ğü";
        List<Object> values = new ArrayList<>(Arrays.asList(true, false, 7, -5L, 1L << 40, 0.125,
                "şehir", longText, new BigInteger("123456789abcdef0123", 16), nested));
        // List equality uses each element's equals, so -5L and 1L << 40 (1099511627776, past the
        // int range) must come back as Long and 7 as Integer.
        assertEquals(values, roundTrip(values));
        // A short is expected back as the Integer 3 and a float as the Double 1.5, so narrower
        // types widen on the way through.
        assertEquals(3, roundTrip((short) 3));
        assertEquals(1.5, roundTrip(1.5f));
        // a leading byte shifts every aligned array off its natural boundary
        List<Object> arrays = Arrays.asList((byte) 1, new byte[]{1, 2, 3}, new int[]{-1, 70000},
                new long[]{Long.MIN_VALUE}, new double[]{0.5, -2}, new float[]{1.25f});
        List<?> back = (List<?>) roundTrip(arrays);
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) back.get(1));
        assertArrayEquals(new int[]{-1, 70000}, (int[]) back.get(2));
        assertArrayEquals(new long[]{Long.MIN_VALUE}, (long[]) back.get(3));
        // A delta of 0 demands exact equality, which holds because 0.5, -2 and 1.25 are exact
        // binary fractions.
        assertArrayEquals(new double[]{0.5, -2}, (double[]) back.get(4), 0);
        assertArrayEquals(new float[]{1.25f}, (float[]) back.get(5), 0);
        assertThrows(IllegalArgumentException.class, () -> codec.encodeMessage(new Object()));
    }

    @Test
    public void corruptedEnvelopesAreRefused() {
        ByteBuffer bad = ByteBuffer.wrap(new byte[]{5});
        assertThrows(IllegalArgumentException.class, () -> methodCodec.decodeEnvelope(bad));
        ByteBuffer badError = DartExecutor.transfer(methodCodec.encodeErrorEnvelope("c", "m", null));
        // put(1, ...) overwrites in place without moving the position; byte 1 follows the status
        // byte, where the encoded error code begins, so the envelope must be refused rather than
        // thrown as MethodException.
        badError.put(1, (byte) 3);
        assertThrows(IllegalArgumentException.class, () -> methodCodec.decodeEnvelope(badError));
        MethodException e = assertThrows(MethodException.class, () -> methodCodec.decodeEnvelope(
                DartExecutor.transfer(methodCodec.encodeErrorEnvelope("E1", "boom", List.of(1)))));
        assertEquals("E1", e.code);
        assertEquals(List.of(1), e.details);
    }

    @Test
    public void dartCallReachesHandlerAndAnswersComeBack() {
        DartExecutor dart = new DartExecutor();
        MethodChannel channel = new MethodChannel(dart, "test/ch");
        channel.setMethodCallHandler((call, result) -> {
            switch (call.method) {
                case "echo": result.onEvent(call.argument("v")); break;
                case "fail": result.onError("bad", "no", 4); break;
                case "throw": throw new IllegalStateException("thrown");
            }
        });
        Object[] reply = new Object[1];
        // sendFromDart calls the handler on the calling thread, so for these synchronous answers
        // reply[0] is set once the call returns.
        dart.sendFromDart("test/ch", methodCodec.encodeMethodCall(new MethodCall("echo", Map.of("v", 9))), r -> reply[0] = methodCodec.decodeEnvelope(r));
        assertEquals(9, reply[0]);
        dart.sendFromDart("test/ch", methodCodec.encodeMethodCall(new MethodCall("fail", null)), r -> reply[0] = r);
        MethodException e = assertThrows(MethodException.class, () -> methodCodec.decodeEnvelope((ByteBuffer) reply[0]));
        assertEquals("bad", e.code);
        dart.sendFromDart("test/ch", methodCodec.encodeMethodCall(new MethodCall("throw", null)), r -> reply[0] = r);
        // a thrown handler is answered with code, message, null details and the stack trace
        ByteBuffer thrown = (ByteBuffer) reply[0];
        assertEquals(1, thrown.get());
        // Arrays.asList evaluates its arguments left to right and each readValue advances the
        // position, so the values come out in envelope order.
        assertEquals(Arrays.asList("error", "thrown", null), Arrays.asList(codec.readValue(thrown), codec.readValue(thrown), codec.readValue(thrown)));
        assertTrue(((String) codec.readValue(thrown)).contains("IllegalStateException"));
        channel.setMethodCallHandler(null);
        // The marker is overwritten only if the reply callback runs; the test expects it to run
        // with null, which sendFromDart answers when the channel has no platform handler.
        reply[0] = "unset";
        dart.sendFromDart("test/ch", methodCodec.encodeMethodCall(new MethodCall("echo", null)), r -> reply[0] = r);
        assertNull(reply[0]);
    }

    @Test
    public void dartAnswerToInvokeMethodReachesListener() {
        DartExecutor dart = new DartExecutor();
        MethodChannel channel = new MethodChannel(dart, "test/out");
        List<String> seen = new ArrayList<>();
        StreamListener listener = new StreamListener() {
            public void onDone() { seen.add("done"); }
            public void onError(String code, String message, Object details) { seen.add("error " + code + " " + message); }
            public void onEvent(Object event) { seen.add("ok " + event); }
        };
        // No Dart handler is set yet, so DartExecutor.send answers null; the test expects
        // MethodChannel to report that to the listener as onDone.
        channel.invokeMethod("ask", "q", listener);
        dart.setDartHandler("test/out", (message, reply) -> {
            MethodCall call = methodCodec.decodeMethodCall(message);
            reply.reply("ask".equals(call.method)
                    ? methodCodec.encodeSuccessEnvelope(call.arguments + "!")
                    : methodCodec.encodeErrorEnvelope("nope", call.method, null));
        });
        channel.invokeMethod("ask", "q", listener);
        channel.invokeMethod("other", null, listener);
        // A call with no listener must still reach Dart without adding to seen or throwing.
        channel.invokeMethod("ask", "dropped", null);
        assertEquals(Arrays.asList("done", "ok q!", "error nope other"), seen);
    }
}
