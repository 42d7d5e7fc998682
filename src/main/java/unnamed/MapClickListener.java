/*
 * Forwards map taps from the MapLibre view to the Flutter side. The coordinates of each click are
 * wrapped in a GeoPoint, longitude first, and sent on the owner's onClick message channel.
 */
package unnamed;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;

public final class MapClickListener implements MapLibreMap.OnMapClickListener {
    public final MapLibrePlatformView owner;

    public MapClickListener(final MapLibrePlatformView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMapClick(LatLng point) {
        point.getClass();
        FlutterApi api = this.owner.flutterApi;
        double longitude = point.getLongitude();
        double latitude = point.getLatitude();
        GeoPoint clickedPoint = new GeoPoint(longitude, latitude);
        SwitchFunction reply = new SwitchFunction(10);
        String baseChannelName = "dev.flutter.pigeon.maplibre.MapLibreFlutterApi.onClick";
        // A non-empty suffix is appended after a dot, and an empty suffix leaves the base name
        // unchanged.
        String channelName = baseChannelName + (api.suffix.length() > 0 ? "." + api.suffix : "");
        BinaryMessenger messenger = api.messenger;
        MessageCodecBase codec = HostApiCodecs.getCodec();
        (new MessageChannel(messenger, channelName, codec, null)).send(ChannelUtils.listOf(clickedPoint), new ReplyHandler(channelName, reply, 10));
        // Returning true marks the click as consumed.
        return true;
    }
}
