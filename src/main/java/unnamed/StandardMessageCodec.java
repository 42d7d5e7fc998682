/*
 * encodeMessage writes into a growable ByteStream through writeValue, which recurses into lists
 * and maps, and then copies the bytes into a direct buffer. decodeMessage sets the buffer's byte
 * order, reads one value through readValue and expects no bytes to be left over. readValue
 * dispatches on the type byte to readValueOfType. A subclass can add types by overriding
 * writeValue and readValueOfType and falling back to these. Alignment is counted from the start of
 * the stream when writing and from buffer position 0 when reading, so both ends must start the
 * message at offset zero.
 */
package unnamed;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flutter's standard binary message format. Each value is a type byte and its data, in little
 * endian order: null, true, false, int, long, big integer (hex string), double, string, byte,
 * int, long, double and float arrays, list and map. Sizes take one byte below 254, else 254 and
 * two bytes, else 255 and four bytes; numbers of 4 or 8 bytes inside arrays and doubles are
 * aligned to their width from the start of the message. Plugins extend it with types from 128 up.
 */
public class StandardMessageCodec implements ChannelCodec {
    /**
     * One shared instance, usable because the codec holds no state between calls.
     */
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    /**
     * These type bytes are the wire format shared with the other end of the channel, so changing
     * any of them breaks decoding there.
     */
    private static final byte NULL = 0;
    private static final byte TRUE = 1;
    private static final byte FALSE = 2;
    private static final byte INT = 3;
    private static final byte LONG = 4;
    private static final byte BIGINT = 5;
    private static final byte DOUBLE = 6;
    private static final byte STRING = 7;
    private static final byte BYTE_ARRAY = 8;
    private static final byte INT_ARRAY = 9;
    private static final byte LONG_ARRAY = 10;
    private static final byte DOUBLE_ARRAY = 11;
    private static final byte LIST = 12;
    private static final byte MAP = 13;
    private static final byte FLOAT_ARRAY = 14;

    @Override
    public ByteBuffer encodeMessage(Object message) {
        // A null message becomes a null buffer rather than a NULL type byte; decodeMessage maps a
        // null buffer back to null.
        if (message == null) {
            return null;
        }
        ByteStream stream = new ByteStream();
        writeValue(stream, message);
        // The buffer is sized to exactly the written bytes, and put leaves its position at the end
        // of the data.
        ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
        buffer.put(stream.buffer(), 0, stream.size());
        return buffer;
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // The order must be set before any multi-byte read, because getChar, getInt, getLong,
        // getDouble and the array views all follow it.
        message.order(ByteOrder.nativeOrder());
        Object value = readValue(message);
        // Leftover bytes mean the buffer held more than one top-level value, and this is reported
        // as corruption.
        if (message.hasRemaining()) {
            Logger.fail("Message corrupted");
        }
        return value;
    }

    /**
     * For example, 10 is written as the single byte 0x0A, 300 as 254, 0x2C, 0x01, and 70000 as
     * 255, 0x70, 0x11, 0x01, 0x00.
     */
    protected static void writeSize(ByteStream stream, int size) {
        if (size < 254) {
            stream.write(size);
        } else if (size <= 0xffff) {
            stream.write(254);
            writeChar(stream, size);
        } else {
            stream.write(255);
            writeInt(stream, size);
        }
    }

    /**
     * Writes the low 16 bits, low byte first.
     */
    protected static void writeChar(ByteStream stream, int value) {
        stream.write(value);
        stream.write(value >>> 8);
    }

    /**
     * Writes bits 0 to 15 and then bits 16 to 31, so 0x12345678 goes out as 78 56 34 12.
     */
    protected static void writeInt(ByteStream stream, int value) {
        writeChar(stream, value);
        writeChar(stream, value >>> 16);
    }

    /**
     * Writes the low 32 bits and then the high 32 bits, keeping the whole long little-endian.
     */
    protected static void writeLong(ByteStream stream, long value) {
        writeInt(stream, (int) value);
        writeInt(stream, (int) (value >>> 32));
    }

    /**
     * A length-prefixed byte run, shared by strings, big integers and byte arrays.
     */
    protected static void writeBytes(ByteStream stream, byte[] bytes) {
        writeSize(stream, bytes.length);
        stream.write(bytes, 0, bytes.length);
    }

    /**
     * Pads with zeros until the stream size is a multiple of alignment. For example, size 10 with
     * alignment 8 gives mod 2, so 6 zeros are written and the size reaches 16. When mod is 0
     * nothing is written.
     */
    protected static void writeAlignment(ByteStream stream, int alignment) {
        int mod = stream.size() % alignment;
        for (int i = 0; mod != 0 && i < alignment - mod; i++) {
            stream.write(0);
        }
    }

    public void writeValue(ByteStream stream, Object value) {
        // The equals(null) test lets an object that reports itself equal to null be encoded as
        // NULL.
        if (value == null || value.equals(null)) {
            stream.write(NULL);
        } else if (value instanceof Boolean) {
            stream.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Number) {
            // Short and Byte are widened to INT, so they decode as Integer.
            if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                stream.write(INT);
                writeInt(stream, ((Number) value).intValue());
            } else if (value instanceof Long) {
                stream.write(LONG);
                writeLong(stream, (Long) value);
            } else if (value instanceof Float || value instanceof Double) {
                stream.write(DOUBLE);
                writeAlignment(stream, 8);
                writeLong(stream, Double.doubleToLongBits(((Number) value).doubleValue()));
            } else if (value instanceof BigInteger) {
                // Sent as hex text, so 255 becomes "ff".
                stream.write(BIGINT);
                writeBytes(stream, ((BigInteger) value).toString(16).getBytes(StandardCharsets.UTF_8));
            } else {
                throw new IllegalArgumentException("Unsupported Number type: " + value.getClass());
            }
        } else if (value instanceof CharSequence) {
            // Any CharSequence is sent as the UTF-8 bytes of its toString.
            stream.write(STRING);
            writeBytes(stream, value.toString().getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            stream.write(BYTE_ARRAY);
            writeBytes(stream, (byte[]) value);
        } else if (value instanceof int[]) {
            int[] array = (int[]) value;
            stream.write(INT_ARRAY);
            // The count comes before the padding, matching readValueOfType, which reads the size
            // first and aligns after.
            writeSize(stream, array.length);
            writeAlignment(stream, 4);
            for (int n : array) {
                writeInt(stream, n);
            }
        } else if (value instanceof long[]) {
            long[] array = (long[]) value;
            stream.write(LONG_ARRAY);
            writeSize(stream, array.length);
            writeAlignment(stream, 8);
            for (long n : array) {
                writeLong(stream, n);
            }
        } else if (value instanceof double[]) {
            double[] array = (double[]) value;
            stream.write(DOUBLE_ARRAY);
            writeSize(stream, array.length);
            writeAlignment(stream, 8);
            for (double d : array) {
                writeLong(stream, Double.doubleToLongBits(d));
            }
        } else if (value instanceof float[]) {
            float[] array = (float[]) value;
            stream.write(FLOAT_ARRAY);
            writeSize(stream, array.length);
            writeAlignment(stream, 4);
            for (float f : array) {
                writeInt(stream, Float.floatToIntBits(f));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            stream.write(LIST);
            writeSize(stream, list.size());
            // Items are written recursively, so nested lists and maps work. An unsupported item
            // throws partway through, and encodeMessage then returns no buffer.
            for (Object item : list) {
                writeValue(stream, item);
            }
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            stream.write(MAP);
            writeSize(stream, map.size());
            // Entries are written in the map's iteration order, with each key followed directly by
            // its value.
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(stream, entry.getKey());
                writeValue(stream, entry.getValue());
            }
        } else {
            // Any other type is rejected here unless a subclass handles it first.
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    protected static int readSize(ByteBuffer buffer) {
        if (!buffer.hasRemaining()) {
            Logger.fail("Message corrupted");
        }
        // Masking turns the signed byte into 0 to 255 before it is compared with the 254 and 255
        // markers.
        int size = buffer.get() & 0xff;
        if (size < 254) {
            return size;
        }
        // Marker 254 reads an unsigned 16-bit char. Marker 255 reads a signed int, so a 4-byte
        // size above Integer.MAX_VALUE comes back negative.
        return size == 254 ? buffer.getChar() : buffer.getInt();
    }

    protected static byte[] readBytes(ByteBuffer buffer) {
        // If fewer bytes remain than the size says, buffer.get throws BufferUnderflowException.
        byte[] bytes = new byte[readSize(buffer)];
        buffer.get(bytes);
        return bytes;
    }

    protected static void readAlignment(ByteBuffer buffer, int alignment) {
        // For example, position 5 with alignment 4 gives mod 1, so the read skips 3 bytes to
        // position 8.
        int mod = buffer.position() % alignment;
        if (mod != 0) {
            buffer.position(buffer.position() + alignment - mod);
        }
    }

    public final Object readValue(ByteBuffer buffer) {
        // An empty buffer at the point where a type byte is due is reported as corruption.
        if (!buffer.hasRemaining()) {
            Logger.fail("Message corrupted");
        }
        // readValue is final, so subclasses extend decoding only through readValueOfType.
        return readValueOfType(buffer.get(), buffer);
    }

    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            case NULL:
                return null;
            case TRUE:
                return true;
            case FALSE:
                return false;
            case INT:
                return buffer.getInt();
            case LONG:
                return buffer.getLong();
            case BIGINT:
                // Parses the hex text that writeValue produced for a BigInteger.
                return new BigInteger(new String(readBytes(buffer), StandardCharsets.UTF_8), 16);
            case DOUBLE:
                readAlignment(buffer, 8);
                return buffer.getDouble();
            case STRING:
                return new String(readBytes(buffer), StandardCharsets.UTF_8);
            case BYTE_ARRAY:
                return readBytes(buffer);
            case INT_ARRAY: {
                int[] array = new int[readSize(buffer)];
                readAlignment(buffer, 4);
                // The int view starts at the current position but does not move it, so the
                // position is advanced by hand, for example by 12 bytes for 3 ints.
                buffer.asIntBuffer().get(array);
                buffer.position(buffer.position() + 4 * array.length);
                return array;
            }
            case LONG_ARRAY: {
                long[] array = new long[readSize(buffer)];
                readAlignment(buffer, 8);
                buffer.asLongBuffer().get(array);
                buffer.position(buffer.position() + 8 * array.length);
                return array;
            }
            case DOUBLE_ARRAY: {
                double[] array = new double[readSize(buffer)];
                readAlignment(buffer, 8);
                buffer.asDoubleBuffer().get(array);
                buffer.position(buffer.position() + 8 * array.length);
                return array;
            }
            case FLOAT_ARRAY: {
                float[] array = new float[readSize(buffer)];
                readAlignment(buffer, 4);
                buffer.asFloatBuffer().get(array);
                buffer.position(buffer.position() + 4 * array.length);
                return array;
            }
            case LIST: {
                int size = readSize(buffer);
                // The list is presized from the wire count; items are then read in order.
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(buffer));
                }
                return list;
            }
            case MAP: {
                int size = readSize(buffer);
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    // Java evaluates arguments left to right, so the key is read before its value.
                    // A repeated key keeps its last value, and HashMap drops the written order.
                    map.put(readValue(buffer), readValue(buffer));
                }
                return map;
            }
            default:
                // Any unknown type byte ends up here, including plugin types from 128 up that no
                // subclass handled.
                throw new IllegalArgumentException("Message corrupted");
        }
    }
}
