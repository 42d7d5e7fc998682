package com.telrotra.telrotra;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import io.flutter.embedding.engine.dart.DartExecutor;
import unnamed.MethodCall;
import unnamed.MethodException;
import unnamed.PushNotifications;
import unnamed.StandardMethodCodec;

/**
 * The Android host for the README's start, and for the tests: Robolectric launches MainActivity
 * with the Flutter stand-in, and this class plays the Dart side of "telrotra/native" and the
 * host's steps. Run a script with: mvn -q test -Dtest=AppHost -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public static final String CHANNEL = "telrotra/native";
    public static final Object NOT_IMPLEMENTED = "<not implemented>";
    private static final StandardMethodCodec CODEC = StandardMethodCodec.INSTANCE;

    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    public DartExecutor dart;
    /** Each method call the app sent to Dart on the channel. */
    public final List<MethodCall> toDart = new ArrayList<>();

    /** Launches MainActivity with intent (or the launcher intent) and waits for its engine. */
    public static AppHost launch(Intent intent) {
        AppHost host = new AppHost();
        Map<String, ShadowMediaPlayer.MediaInfo> media = new java.util.HashMap<>();
        ShadowAlarmManager.setAutoSchedule(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> media.computeIfAbsent(
                ReflectionHelpers.getField(source, "dataSource"), AppHost::loadMedia));
        Robolectric.setupContentProvider(HostMediaStore.class, "media");
        HostMediaStore.folder = RuntimeEnvironment.getApplication().getExternalFilesDir("host_media");
        host.start(intent);
        return host;
    }

    /** Creates MainActivity with intent and waits for its engine. */
    void start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        waitFor(() -> activity.getFlutterEngine() != null);
        dart = activity.getFlutterEngine().getDartExecutor();
        dart.setDartHandler(CHANNEL, (message, reply) -> {
            toDart.add(CODEC.decodeMethodCall(message));
            reply.reply(null);
        });
    }

    private TextToSpeech speechEngine;
    /** How many of the bound speech engine's utterances the start has printed. */
    int spokenShown;

    /** The platform binds each speech engine the activity makes and reports it ready (SUCCESS), as a device does. */
    void bindSpeechEngine() {
        if (activity != null && activity.tts != null && activity.tts != speechEngine) {
            speechEngine = activity.tts;
            spokenShown = 0;
            shadowOf(speechEngine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
    }

    /** Runs the main looper until done holds (background tasks post their answers there). */
    public void waitFor(java.util.function.BooleanSupplier done) {
        waitFor(done, 20000);
    }

    public void waitFor(java.util.function.BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            bindSpeechEngine();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Sends a call as Dart would; the app's reply: a value, NOT_IMPLEMENTED, or a thrown MethodException. */
    public Object call(String method, Object arguments) {
        Object[] reply = {this};
        send(method, arguments, r -> reply[0] = r);
        waitFor(() -> reply[0] != this);
        if (reply[0] == this) {
            throw new IllegalStateException(method + " got no reply");
        }
        if (reply[0] instanceof MethodException) {
            throw (MethodException) reply[0];
        }
        return reply[0];
    }

    /** Sends a call as Dart would; onReply gets the value, NOT_IMPLEMENTED, or the MethodException. */
    public void send(String method, Object arguments, java.util.function.Consumer<Object> onReply) {
        dart.sendFromDart(CHANNEL, CODEC.encodeMethodCall(new MethodCall(method, arguments)), r -> {
            try {
                onReply.accept(r == null ? NOT_IMPLEMENTED : CODEC.decodeEnvelope(r));
            } catch (MethodException e) {
                onReply.accept(e);
            }
        });
    }

    public static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * What the host's media player finds at a data source: it fetches the URL; a WAV file plays
     * for its length, anything else fails with an error as playback starts, and an unreachable URL
     * cannot be set as a source.
     */
    static ShadowMediaPlayer.MediaInfo loadMedia(String url) {
        try (InputStream in = new URL(url).openStream()) {
            byte[] data = in.readAllBytes();
            if (data.length > 44 && new String(data, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
                int byteRate = ByteBuffer.wrap(data, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                return new ShadowMediaPlayer.MediaInfo((int) ((data.length - 44) * 1000L / byteRate), 0);
            }
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
            info.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
            return info;
        } catch (IOException e) {
            throw new IllegalArgumentException(url + " cannot be read", e);
        }
    }

    /** The microphone: bytes of sound reach the file of the recorder that is running. */
    public void mic(int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(shadowOf(activity.audioRecorder).getOutputPath())) {
            out.write(new byte[bytes]);
        }
    }

    /** Time passes on the main looper: players move on and due alarms fire; a poll they start is waited for. */
    public void advance(long ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        PushNotifications.executor.submit(() -> { }).get();
        waitFor(() -> true);
    }

    public List<Notification> posted() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The user taps a posted notification: its intent reaches the running (single top) activity,
     * or launches the app anew when the activity is gone.
     */
    public void tap(Notification notification) {
        Intent intent = new Intent(shadowOf(notification.contentIntent).getSavedIntent());
        if (activity.isDestroyed()) {
            start(intent);
        } else {
            controller.newIntent(intent);
        }
        waitFor(() -> true);
    }

    /** The activity finishes and is destroyed, and its engine with it; the ids of the map views this disposed. */
    public List<Integer> destroy() {
        android.util.SparseArray<?> open = activity.getFlutterEngine().platformViewsController.platformViews;
        List<Integer> disposed = new ArrayList<>();
        for (int i = 0; i < open.size(); i++) {
            disposed.add(open.keyAt(i));
        }
        activity.finish();
        controller.close();
        waitFor(() -> true);
        disposed.removeIf(id -> open.get(id) != null);
        return disposed;
    }

    static final String FLUTTER_API = "dev.flutter.pigeon.maplibre.MapLibreFlutterApi.";
    static final String[] MAP_EVENTS = {"onMapReady", "onClick", "onLongClick", "onCameraMoved", "onCameraIdle", "onIdle", "onMoveStart", "onStyleLoaded"};
    /** Each event a map view sent to Dart: its name, view id and arguments. */
    public final List<String> mapEvents = new ArrayList<>();

    /**
     * Creates map view viewId as Flutter's platform-views channel does when Dart asks for one;
     * Dart answers the view's getOptions with options and records the events the view sends.
     */
    public unnamed.MapLibrePlatformView createMap(int viewId, unnamed.MapOptions options) {
        unnamed.HostApiCodecs codec = unnamed.HostApiCodecs.getCodec();
        dart.setDartHandler(FLUTTER_API + "getOptions." + viewId, (message, reply) ->
                reply.reply(codec.encodeMessage(java.util.Collections.singletonList(options))));
        for (String event : MAP_EVENTS) {
            dart.setDartHandler(FLUTTER_API + event + "." + viewId, (message, reply) -> {
                mapEvents.add(event + " " + viewId + " " + codec.decodeMessage(message));
                reply.reply(codec.encodeMessage(java.util.Collections.singletonList(null)));
            });
        }
        unnamed.MapLibrePlatformView view = (unnamed.MapLibrePlatformView) activity.getFlutterEngine()
                .platformViewsController.createView(viewId, unnamed.MapPlugin.VIEW_TYPE, null);
        waitFor(() -> true);
        return view;
    }

    /** Calls a map view's host API as Dart would; the answer list ([value] or an error). */
    public List<?> mapCall(int viewId, String method, List<?> arguments) {
        unnamed.HostApiCodecs codec = unnamed.HostApiCodecs.getCodec();
        Object[] answer = {this};
        dart.sendFromDart("dev.flutter.pigeon.maplibre.MapLibreHostApi." + method + "." + viewId,
                codec.encodeMessage(arguments), r -> answer[0] = codec.decodeMessage(r));
        waitFor(() -> answer[0] != this);
        return (List<?>) answer[0];
    }

    /** The user touches a map view at x, y: a tap, or a press held for holdMs. */
    public void touchMap(unnamed.MapLibrePlatformView view, float x, float y, long holdMs) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, down, MotionEvent.ACTION_DOWN, x, y);
        touch(view, down, down + holdMs, MotionEvent.ACTION_UP, x, y);
        waitFor(() -> true);
    }

    private static void touch(unnamed.MapLibrePlatformView view, long down, long at, int action, float x, float y) {
        view.mapView.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    /** The user drags on a map view from x1, y1 to x2, y2: down, a few moves, up. */
    public void dragMap(unnamed.MapLibrePlatformView view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, down, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 4; i++) {
            touch(view, down, down + 20 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        touch(view, down, down + 100, MotionEvent.ACTION_UP, x2, y2);
        waitFor(() -> true);
    }

    /**
     * "map create ID {options}", "map call ID METHOD [arguments]" (a host API call; its answer is
     * printed), "map tap ID X Y [HOLD_MS]", "map drag ID X1 Y1 X2 Y2".
     */
    void mapStep(String[] parts) throws Exception {
        int viewId = Integer.parseInt(parts[2]);
        switch (parts[1]) {
            case "create":
                JSONObject o = new JSONObject(parts.length > 3 ? parts[3] + (parts.length > 4 ? " " + parts[4] : "") : "{}");
                JSONArray target = o.optJSONArray("target");
                JSONObject gestures = o.optJSONObject("gestures") == null ? new JSONObject() : o.optJSONObject("gestures");
                views.put(viewId, createMap(viewId, new unnamed.MapOptions(o.optString("styleUrl", ""), o.optDouble("zoom", 0),
                        o.optDouble("tilt", 0), o.optDouble("bearing", 0),
                        target == null ? null : new unnamed.GeoPoint(target.getDouble(0), target.getDouble(1)),
                        o.optDouble("minZoom", 0), o.optDouble("maxZoom", 22), o.optDouble("minPitch", 0), o.optDouble("maxPitch", 60),
                        o.optBoolean("textureMode"), new unnamed.MapGestures(gestures.optBoolean("rotate", true),
                        gestures.optBoolean("zoom", true), gestures.optBoolean("tilt", true)))));
                System.out.println("  map view " + viewId + " shows style " + views.get(viewId).mapLibreMap.getStyle().getUri());
                break;
            case "call":
                Object arguments = parts.length > 4 ? fromJson(new JSONTokener(parts[4]).nextValue()) : new ArrayList<>();
                System.out.println("< " + show(mapCall(viewId, parts[3], (List<?>) arguments)));
                System.out.println("  layers: " + views.get(viewId).mapLibreMap.getStyle().getLayers().stream()
                        .map(org.maplibre.android.style.layers.Layer::getId).collect(java.util.stream.Collectors.toList()));
                break;
            default:
                String[] place = (parts[3] + (parts.length > 4 ? " " + parts[4] : "")).split("\\s+");
                if (parts[1].equals("drag")) {
                    dragMap(views.get(viewId), Float.parseFloat(place[0]), Float.parseFloat(place[1]),
                            Float.parseFloat(place[2]), Float.parseFloat(place[3]));
                    break;
                }
                touchMap(views.get(viewId), Float.parseFloat(place[0]), Float.parseFloat(place[1]),
                        place.length > 2 ? Long.parseLong(place[2]) : 50);
        }
    }

    final Map<Integer, unnamed.MapLibrePlatformView> views = new java.util.HashMap<>();

    /** Answers the pending permission request: granted (and the grant kept) or denied. */
    public void answerPermissions(boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, granted ? 0 : -1);
        if (granted) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // the platform's own path, which also ends the request that was showing
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, -1,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        waitFor(() -> true);
    }

    static Object fromJson(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(fromJson(((JSONArray) json).get(i)));
            }
            return list;
        }
        if (json instanceof String && ((String) json).startsWith("@file:")) {
            return Files.readAllBytes(Paths.get(((String) json).substring(6)));
        }
        return json == JSONObject.NULL ? null : json;
    }

    static String show(Object value) {
        if (value instanceof byte[]) {
            return "<" + ((byte[]) value).length + " bytes>";
        }
        if (value instanceof List) {
            List<String> items = new ArrayList<>();
            for (Object item : (List<?>) value) {
                items.add(show(item));
            }
            return items.toString();
        }
        return String.valueOf(value);
    }

    /**
     * The start: reads the script named by -Dscript, one step a line; in JSON arguments the text
     * "@file:PATH" stands for the bytes of that file. "call METHOD {json args}",
     * "grant" or "deny" the pending permission request, "mic BYTES" (sound reaches the running
     * recorder), "advance MS" (time passes), "tap N" (the notification printed as posted #N),
     * "pause", "resume", "intent [PAYLOAD]" (a new intent carrying telrotra_notif_payload),
     * "destroy" (the activity and its engine go); blank lines and # comments are skipped.
     */
    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        if (script == null) {
            throw new IllegalArgumentException("name a script: -Dscript=FILE");
        }
        AppHost host = launch(new Intent(Intent.ACTION_MAIN));
        System.out.println("launched " + host.activity.getClass().getName());
        List<Notification> seen = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(script))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 3);
            int shown = host.toDart.size();
            System.out.println("> " + line);
            switch (parts[0]) {
                case "call":
                    Object arguments = parts.length > 2 ? fromJson(new JSONTokener(parts[2]).nextValue()) : null;
                    boolean[] replied = new boolean[1];
                    host.send(parts[1], arguments, value -> {
                        replied[0] = true;
                        System.out.println("< " + parts[1] + ": " + (value instanceof MethodException
                                ? "error " + ((MethodException) value).code + " " + ((MethodException) value).getMessage() : show(value)));
                    });
                    // a call that waits for the user is answered after a later step
                    host.waitFor(() -> replied[0], 3000);
                    break;
                case "grant":
                case "deny":
                    host.answerPermissions(parts[0].equals("grant"));
                    break;
                case "media":
                    // media image|video FILE BUCKET_ID BUCKET_NAME: a row in the host's media store
                    String[] media = line.split("\\s+");
                    System.out.println("  " + HostMediaStore.add(media[1].equals("video") ? "video" : "images", new File(media[2]),
                            media[1].equals("video") ? "video/mp4" : "image/jpeg", media[3], media[4], System.currentTimeMillis() / 1000));
                    break;
                case "photo":
                    // photo FILE WIDTH HEIGHT EXIF_ORIENTATION: the host's camera takes a picture
                    String[] photo = line.split("\\s+");
                    HostMediaStore.photo(new File(photo[1]), Integer.parseInt(photo[2]), Integer.parseInt(photo[3]), Integer.parseInt(photo[4]));
                    break;
                case "video":
                    // video FILE WIDTH HEIGHT DURATION_MS ROTATION: the host's camera records a video
                    String[] video = line.split("\\s+");
                    HostMediaStore.video(new File(video[1]), Integer.parseInt(video[2]), Integer.parseInt(video[3]),
                            Long.parseLong(video[4]), Integer.parseInt(video[5]));
                    break;
                case "mic":
                    host.mic(Integer.parseInt(parts[1]));
                    break;
                case "advance":
                    host.advance(Long.parseLong(parts[1]));
                    break;
                case "post":
                    // post BACKEND_URL JSON: someone sends notifications through the backend
                    String[] post = line.split("\\s+", 3);
                    java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new URL(post[1] + "/admin/notifications").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(post[2].getBytes(StandardCharsets.UTF_8));
                    System.out.println("  backend answered " + connection.getResponseCode());
                    break;
                case "map":
                    host.mapStep(line.split("\\s+", 5));
                    break;
                case "tap":
                    // tap N: the user taps the notification printed as "posted #N"
                    host.tap(seen.get(Integer.parseInt(parts[1]) - 1));
                    break;
                case "pause":
                    host.controller.pause();
                    break;
                case "resume":
                    host.controller.resume();
                    break;
                case "intent":
                    Intent intent = new Intent(host.activity, MainActivity.class);
                    if (parts.length > 1) {
                        intent.putExtra("telrotra_notif_payload", line.substring(7).trim());
                    }
                    host.controller.newIntent(intent);
                    host.waitFor(() -> true);
                    break;
                case "destroy":
                    System.out.println("  activity destroyed; map views disposed: " + host.destroy());
                    host.views.clear();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + line);
            }
            for (MethodCall call : host.toDart.subList(shown, host.toDart.size())) {
                System.out.println("to Dart: " + call.method + " " + show(call.arguments));
            }
            for (String event : host.mapEvents) {
                System.out.println("to Dart: " + event);
            }
            host.mapEvents.clear();
            if (host.activity.tts != null) {
                ShadowTextToSpeech engine = shadowOf(host.activity.tts);
                List<String> spoken = engine.getSpokenTextList();
                for (String text : spoken.subList(Math.min(host.spokenShown, spoken.size()), spoken.size())) {
                    System.out.println("said: " + text + (engine.getQueueMode() == TextToSpeech.QUEUE_FLUSH ? " (flush)" : " (add)"));
                }
                host.spokenShown = spoken.size();
            }
            for (Notification notification : host.posted()) {
                if (!seen.contains(notification)) {
                    seen.add(notification);
                    System.out.println("posted #" + seen.size() + " on " + notification.getChannelId() + ": "
                            + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                            + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                            + (notification.extras.containsKey(Notification.EXTRA_PICTURE) ? " [picture]" : "")
                            + (notification.getLargeIcon() != null ? " [avatar]" : ""));
                }
            }
        }
    }
}
