/*
 * Extends the standard message codec so that four map types travel as a one-byte type tag followed
 * by a list of their fields. writeValue writes the tag and then calls itself on that list, so
 * nested fields such as the target point or the gestures get their own tags. readValueOfType reads
 * the list back and rebuilds the object by index. The order written must match the indices read.
 * INSTANCE is the shared instance that getCodec returns.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * The map plugin's codec: the standard codec plus its own types, each written as a list: 129 MapOptions, 130 a point, 131 MapCameraState, 132 MapGestures.
 */
public final class HostApiCodecs extends StandardMessageCodec {
    public static final HostApiCodecs INSTANCE = new HostApiCodecs();

    public static HostApiCodecs getCodec() {
        return INSTANCE;
    }

    @Override
    public void writeValue(ByteStream stream, Object value) {
        if (value instanceof MapOptions) {
            MapOptions options = (MapOptions) value;
            stream.write(129);
            // This field order fixes the indices read in case 129, so target is index 4 and
            // gestures is index 10.
            writeValue(stream, Arrays.asList(options.styleUrl, options.zoom, options.tilt, options.bearing, options.target, options.minZoom, options.maxZoom,
                    options.minPitch, options.maxPitch, options.textureMode, options.gestures));
        } else if (value instanceof GeoPoint) {
            stream.write(130);
            writeValue(stream, Arrays.asList(((GeoPoint) value).longitude, ((GeoPoint) value).latitude));
        } else if (value instanceof MapCameraState) {
            MapCameraState camera = (MapCameraState) value;
            stream.write(131);
            writeValue(stream, Arrays.asList(camera.center, camera.zoom, camera.pitch, camera.bearing));
        } else if (value instanceof MapGestures) {
            MapGestures gestures = (MapGestures) value;
            stream.write(132);
            writeValue(stream, Arrays.asList(gestures.rotate, gestures.zoom, gestures.tilt));
        } else {
            super.writeValue(stream, value);
        }
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        // The byte is signed, so it is masked first: tag 129 arrives as -127, and -127 & 0xff
        // gives 129 again. Tags outside 129 to 132 go to the standard codec.
        if ((type & 0xff) < 129 || (type & 0xff) > 132) {
            return super.readValueOfType(type, buffer);
        }
        List<?> fields = (List<?>) readValue(buffer);
        switch (type & 0xff) {
            case 129:
                return new MapOptions((String) fields.get(0), (Double) fields.get(1), (Double) fields.get(2), (Double) fields.get(3),
                        (GeoPoint) fields.get(4), (Double) fields.get(5), (Double) fields.get(6), (Double) fields.get(7), (Double) fields.get(8),
                        (Boolean) fields.get(9), (MapGestures) fields.get(10));
            case 130:
                return new GeoPoint((Double) fields.get(0), (Double) fields.get(1));
            case 131:
                return new MapCameraState((GeoPoint) fields.get(0), (Double) fields.get(1), (Double) fields.get(2), (Double) fields.get(3));
            // Only tag 132 reaches this case, because the range check above lets through only 129
            // to 132.
            default:
                return new MapGestures((Boolean) fields.get(0), (Boolean) fields.get(1), (Boolean) fields.get(2));
        }
    }
}
