package unnamed;

import java.util.Arrays;

/**
 * The map view's calls to Dart, on channels named dev.flutter.pigeon.maplibre.MapLibreFlutterApi.METHOD with the view id as suffix.
 */
public final class FlutterApi {
    public final BinaryMessenger messenger;
    public final String suffix;

    public FlutterApi(BinaryMessenger messenger, String suffix) {
        this.messenger = messenger;
        this.suffix = suffix;
    }

    /** Sends an event with its arguments; Dart's answer is not waited for. */
    public void send(String method, Object... arguments) {
        String channelName = "dev.flutter.pigeon.maplibre.MapLibreFlutterApi." + method + (suffix.length() > 0 ? "." + suffix : "");
        new MessageChannel(messenger, channelName, HostApiCodecs.getCodec(), null)
                .send(Arrays.asList(arguments), new ReplyHandler(channelName, new SwitchFunction(10), 10));
    }
}
