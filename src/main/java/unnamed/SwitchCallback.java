/*
 * Runs one of many unrelated single-argument callbacks, chosen by an integer kind; each case casts
 * the stored target and the argument to the types it needs. The cases format collection elements,
 * complete a handle from a throwable, write an entry, build and attach a MapLibre map view, resume
 * completers, queue items, match capture metadata, create numbered camera graphs, release
 * resources, resolve intents and look up assets. Most cases return UnitValue.INSTANCE. If the kind
 * does not match the target's type, invoke throws a ClassCastException.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CaptureResult;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.maplibre.android.MapLibre;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMapOptions;
import org.maplibre.android.maps.MapView;

public final class SwitchCallback implements Callback {
    public final int kind;
    public final Object target;

    public SwitchCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 5 keeps only the slot, and the source argument is not stored.
     */
    public SwitchCallback(ResultSlot target, SlotSource source) {
        this.kind = 5;
        this.target = target;
    }

    /**
     * Kind 2 stores only the string, which case 2 reads back as its target.
     */
    public SwitchCallback(EntryWriter target, String str) {
        this.kind = 2;
        this.target = str;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        boolean allMatch = false;
        switch (kind) {
            case 0:
                BaseCollection collection = (BaseCollection) target;
                // Kind 0 renders one element of a collection's string form and prints a
                // placeholder when the collection contains itself, so the rendering does not
                // recurse.
                return obj == collection ? "(this Collection)" : String.valueOf(obj);
            case 1:
                CompletionHandle completion = (CompletionHandle) target;
                Throwable th = (Throwable) obj;
                // A null throwable means normal completion with null. A CancellationException
                // cancels the handle, and any other throwable fails it.
                if (th != null) {
                    if (th instanceof CancellationException) {
                        completion.cancel();
                    } else {
                        completion.fail(th);
                    }
                } else {
                    completion.complete(null);
                }
                return UnitValue.INSTANCE;
            case 2:
                String str = (String) target;
                EntrySink sink = (EntrySink) obj;
                // The string is first put under EntryWriter.KEY and then passed to
                // EntryWriter.write for the same sink.
                sink.put(EntryWriter.KEY, str);
                EntryWriter.write(sink, str);
                return null;
            case 3:
                // Kind 3 ignores its Void argument and returns the holder's current value.
                ValueHolder holder = (ValueHolder) target;
                Void ignored = (Void) obj;
                return holder.value;
            case 4:
                MapLibrePlatformView controller = (MapLibrePlatformView) target;
                Object value = ((CallResult) obj).value;
                // throwOnFailure checks the value before it is cast and stored as the controller's
                // options.
                CallResult.throwOnFailure(value);
                MapOptions mapOptions = (MapOptions) value;
                controller.mapOptions = mapOptions;
                Context context = controller.context;
                // The camera takes zoom, bearing and tilt from the options, and takes a target
                // only when one is set.
                CameraPosition.Builder camera = new CameraPosition.Builder().zoom(controller.mapOptions.zoom).bearing(controller.mapOptions.bearing).tilt(controller.mapOptions.tilt);
                if (controller.mapOptions.target != null) {
                    MapOptions options = controller.mapOptions;
                    GeoPoint point = options.target;
                    camera.target(new LatLng(point.latitude, point.longitude));
                }
                // Attribution, logo and compass are turned off, and the zoom and pitch ranges come
                // from the options.
                MapLibreMapOptions viewOptions = MapLibreMapOptions.createFromAttributes(context).attributionEnabled(false).logoEnabled(false).textureMode(controller.mapOptions.textureMode).compassEnabled(false).minZoomPreference(controller.mapOptions.minZoom).maxZoomPreference(controller.mapOptions.maxZoom).minPitchPreference(controller.mapOptions.minPitch).maxPitchPreference(controller.mapOptions.maxPitch).rotateGesturesEnabled(controller.mapOptions.gestures.rotate);
                // The zoom gesture flag drives four gestures (zoom, double tap, scroll and quick
                // zoom), while tilt has its own flag.
                MapLibreMapOptions gestureOptions = viewOptions.zoomGesturesEnabled(controller.mapOptions.gestures.zoom).doubleTapGesturesEnabled(controller.mapOptions.gestures.zoom).scrollGesturesEnabled(controller.mapOptions.gestures.zoom).quickZoomGesturesEnabled(controller.mapOptions.gestures.zoom).tiltGesturesEnabled(controller.mapOptions.gestures.tilt);
                gestureOptions.camera(camera.build());
                // MapLibre is initialised with the context before the MapView is constructed.
                MapLibre.getInstance(context);
                controller.mapView = new MapView(context, gestureOptions);
                ControllerRegistry registry = ((MapPlugin) controller.messenger.plugin).registry;
                // With no registry on the plugin, registration is skipped, but the map is still
                // created and attached.
                if (registry != null) {
                    registry.register(controller);
                }
                // The controller is the callback that receives the map once it is ready.
                controller.mapView.getMapAsync(controller);
                ViewGroup viewGroup = controller.container;
                MapView mapView = controller.mapView;
                // A null mapView reaches throwUninitialized instead of being added to the
                // container.
                if (mapView != null) {
                    viewGroup.addView(mapView);
                    return UnitValue.INSTANCE;
                }
                RuntimeChecks.throwUninitialized("mapView");
                throw null;
            // Kind 5 clears the result slot to null.
            case 5:
                ((ResultSlot) target).set(null);
                return UnitValue.INSTANCE;
            // Kinds 6 and 10 append the argument to the end of the target's queue.
            case 6:
                ((ItemQueue) ((QueueHolder) target).queue).addLast(obj);
                return UnitValue.INSTANCE;
            case 7:
                ((DeferredCompleter) target).resume(UnitValue.INSTANCE);
                return UnitValue.INSTANCE;
            // Kinds 7 and 8 both resume a completer with the unit value; kind 8 reaches its
            // completer through the pending call.
            case 8:
                Completer completer = ((PendingCall) target).completer;
                UnitValue unitValue = UnitValue.INSTANCE;
                completer.resume(unitValue);
                return unitValue;
            case 9:
                CommandDispatcher dispatcher = (CommandDispatcher) target;
                Command command = (Command) obj;
                // getClass() acts as a null check on the command before it is wrapped and sent to
                // the channel's sink.
                command.getClass();
                ((EventSink) dispatcher.channel.sink).send(new CommandEvent(command));
                return UnitValue.INSTANCE;
            case 10:
                ((ItemQueue) ((EventChannel) target).queue).addLast(obj);
                return UnitValue.INSTANCE;
            case 11:
                CaptureMetadata metadata = (CaptureMetadata) obj;
                metadata.getClass();
                Map map = (Map) target;
                Iterator it = map.entrySet().iterator();
                // true only when every key's current value is among its accepted values
                while (true) {
                    if (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        CaptureResult.Key key = (CaptureResult.Key) entry.getKey();
                        List list = (List) entry.getValue();
                        key.getClass();
                        // A key whose current value is missing from its list leaves allMatch
                        // false. For example, two keys with a mismatch on the second return false.
                        // An empty map returns true.
                        if (ListUtils.contains(list, metadata.values.get(key))) {
                            continue;
                        }
                    } else {
                        allMatch = true;
                    }
                    return Boolean.valueOf(allMatch);
                }
            case 12:
                Callback callback = (Callback) target;
                Object boxed = ((CallResult) obj).value;
                // Kind 12 wraps the raw result value in an OutcomeBox and hands it to the target
                // callback.
                callback.invoke(new OutcomeBox(boxed));
                return UnitValue.INSTANCE;
            // Kind 13 clears the holder's active job reference.
            case 13:
                ((JobHolder) target).activeJob = null;
                return UnitValue.INSTANCE;
            case 14:
                // Returns the short name of the activity that would handle the intent, or null
                // when none resolves.
                ComponentName resolveActivity = ((Intent) obj).resolveActivity(((Context) target).getPackageManager());
                return resolveActivity != null ? resolveActivity.toShortString() : null;
            case 15:
                GraphConfig config = (GraphConfig) obj;
                config.getClass();
                GraphFactory factory = (GraphFactory) target;
                GraphRegistry graphRegistry = factory.registry;
                // Under the registry lock, each new graph gets the id CameraGraph- followed by the
                // counter's incremented value, so a counter at 4 yields CameraGraph-5. A closed
                // registry throws IllegalStateException instead.
                synchronized (graphRegistry.lock) {
                    if (!graphRegistry.closed) {
                        AtomicCounter counter = GraphId.COUNTER;
                        counter.getClass();
                        StringBuilder sb = new StringBuilder("CameraGraph-");
                        sb.append(AtomicCounter.UPDATER.incrementAndGet(counter));
                        return graphRegistry.create(config, new GraphId(sb.toString()));
                    }
                    throw new IllegalStateException("Check failed.");
                }
            case 16:
                // Kind 16 releases every item of the list in order.
                Iterator it2 = ((List) target).iterator();
                while (it2.hasNext()) {
                    ((Releasable) it2.next()).release();
                }
                return UnitValue.INSTANCE;
            default:
                // Any other kind looks up the name through the holder's loader. getClass() rejects
                // a null name first.
                String name = (String) obj;
                name.getClass();
                return ((AssetLoader) ((LoaderHolder) target).loader).lookup(name);
        }
    }
}
