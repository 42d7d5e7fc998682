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
            MapOptions o = (MapOptions) value;
            stream.write(129);
            writeValue(stream, Arrays.asList(o.styleUrl, o.zoom, o.tilt, o.bearing, o.target, o.minZoom, o.maxZoom,
                    o.minPitch, o.maxPitch, o.textureMode, o.gestures));
        } else if (value instanceof GeoPoint) {
            stream.write(130);
            writeValue(stream, Arrays.asList(((GeoPoint) value).longitude, ((GeoPoint) value).latitude));
        } else if (value instanceof MapCameraState) {
            MapCameraState c = (MapCameraState) value;
            stream.write(131);
            writeValue(stream, Arrays.asList(c.center, c.zoom, c.pitch, c.bearing));
        } else if (value instanceof MapGestures) {
            MapGestures g = (MapGestures) value;
            stream.write(132);
            writeValue(stream, Arrays.asList(g.rotate, g.zoom, g.tilt));
        } else {
            super.writeValue(stream, value);
        }
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        if ((type & 0xff) < 129 || (type & 0xff) > 132) {
            return super.readValueOfType(type, buffer);
        }
        List<?> f = (List<?>) readValue(buffer);
        switch (type & 0xff) {
            case 129:
                return new MapOptions((String) f.get(0), (Double) f.get(1), (Double) f.get(2), (Double) f.get(3),
                        (GeoPoint) f.get(4), (Double) f.get(5), (Double) f.get(6), (Double) f.get(7), (Double) f.get(8),
                        (Boolean) f.get(9), (MapGestures) f.get(10));
            case 130:
                return new GeoPoint((Double) f.get(0), (Double) f.get(1));
            case 131:
                return new MapCameraState((GeoPoint) f.get(0), (Double) f.get(1), (Double) f.get(2), (Double) f.get(3));
            default:
                return new MapGestures((Boolean) f.get(0), (Boolean) f.get(1), (Boolean) f.get(2));
        }
    }
}
