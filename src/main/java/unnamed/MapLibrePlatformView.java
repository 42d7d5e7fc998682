/*
 * Hosts a MapLibre map as a Flutter platform view inside a FrameLayout. The constructor registers
 * this view's host API message channels, each named with the view id, and asks Flutter for the map
 * options over the getOptions channel. When the map is ready, onMapReady registers the map and its
 * listeners, loads the style from mapOptions.styleUrl and tells Flutter over onMapReady. dispose
 * reverses those registrations. toLayoutProperties and toPaintProperties turn Flutter property
 * maps into MapLibre values and parse lists that start with a String as expressions.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;

import com.github.josxha.maplibre.MapLibreRegistry;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import com.google.gson.Gson;
import com.google.gson.internal.bind.JsonTreeWriter;

import org.jetbrains.annotations.NotNull;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.OnMapReadyCallback;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.LayoutPropertyValue;
import org.maplibre.android.style.layers.PaintPropertyValue;
import org.maplibre.android.style.layers.PropertyValue;

public final class MapLibrePlatformView
    implements PlatformViewHandle, DefaultLifecycleObserver, OnMapReadyCallback, MapLibreApi {

  /** The Android view to be rendered by Flutter. */
  @NonNull
  public final FrameLayout container;


  @NonNull
  public final Gson converter;

  /** The MapView which is connected to the [MapLibreMap]. */
  public MapView mapView;

  /** The [MapLibreMap] instance which is referenced by the Flutter map plugin. */
  public MapLibreMap mapLibreMap;

  /** The result of the MapLibre getOptions() call from the Flutter app. */
  @NonNull
  public MapOptions mapOptions;

  @NonNull
  public final Context context;

  /** The unique identifier of this platform view. */
  public final int viewId;

  @NonNull
  public final HostMessenger messenger;

  @NonNull
  public final FlutterApi flutterApi;

  public MapLibrePlatformView(
      int viewId,
      @NonNull Context context,
      @NonNull HostMessenger messenger,
      @NonNull BinaryMessenger binaryMessenger) {
    Objects.requireNonNull(context);
    Objects.requireNonNull(messenger);
    Objects.requireNonNull(binaryMessenger);

    this.viewId = viewId;
    this.context = context;
    this.messenger = messenger;
    this.container = new FrameLayout(context);

    // Host API channels are suffixed with the view id.
    String suffix = String.valueOf(viewId);
    // String.valueOf of an int is never empty, so this is always a dot plus the id: viewId 3 gives
    // ".3" and channels such as "...addFillLayer.3".
    String channelSuffix = suffix.length() > 0 ? ".".concat(suffix) : "";
    // The channels' LayerAddHandlers differ only by this integer. The numbers do not follow channel
    // order (addSymbolLayer is 0, addImage is 2), so keep each number with its channel.
    new MessageChannel(binaryMessenger, "dev.flutter.pigeon.maplibre.MapLibreHostApi.addFillLayer".concat(channelSuffix), HostApiCodecs.getCodec(), null)
        .setHandler(new LayerAddHandler(this, 1));
    new MessageChannel(binaryMessenger, "dev.flutter.pigeon.maplibre.MapLibreHostApi.addCircleLayer".concat(channelSuffix), HostApiCodecs.getCodec(), null)
        .setHandler(new LayerAddHandler(this, 3));
    new MessageChannel(binaryMessenger, "dev.flutter.pigeon.maplibre.MapLibreHostApi.addBackgroundLayer".concat(channelSuffix), HostApiCodecs.getCodec(), null)
        .setHandler(new LayerAddHandler(this, 4));
    new MessageChannel(binaryMessenger, "dev.flutter.pigeon.maplibre.MapLibreHostApi.addFillExtrusionLayer".concat(channelSuffix), HostApiCodecs.getCodec(), null)
        .setHandler(new LayerAddHandler(this, 5));
    new MessageChannel(binaryMessenger, "dev.flutter.pigeon.maplibre.MapLibreHostApi.addHeatmapLayer".concat(channelSuffix), HostApiCodecs.getCodec(), null)
        .setHandler(new LayerAddHandler(this, 6));
    new MessageChannel(binaryMessenger, "dev.flutter.pigeon.maplibre.MapLibreHostApi.addHillshadeLayer".concat(channelSuffix), HostApiCodecs.getCodec(), null)
        .setHandler(new LayerAddHandler(this, 7));
    new MessageChannel(binaryMessenger, "dev.flutter.pigeon.maplibre.MapLibreHostApi.addLineLayer".concat(channelSuffix), HostApiCodecs.getCodec(), null)
        .setHandler(new LayerAddHandler(this, 8));
    new MessageChannel(binaryMessenger, "dev.flutter.pigeon.maplibre.MapLibreHostApi.addRasterLayer".concat(channelSuffix), HostApiCodecs.getCodec(), null)
        .setHandler(new LayerAddHandler(this, 9));
    new MessageChannel(binaryMessenger, "dev.flutter.pigeon.maplibre.MapLibreHostApi.addSymbolLayer".concat(channelSuffix), HostApiCodecs.getCodec(), null)
        .setHandler(new LayerAddHandler(this, 0));
    new MessageChannel(binaryMessenger, "dev.flutter.pigeon.maplibre.MapLibreHostApi.loadImage".concat(channelSuffix), HostApiCodecs.getCodec(), null)
        .setHandler(new LoadImageHandler(this));
    new MessageChannel(binaryMessenger, "dev.flutter.pigeon.maplibre.MapLibreHostApi.addImage".concat(channelSuffix), HostApiCodecs.getCodec(), null)
        .setHandler(new LayerAddHandler(this, 2));
    // flutterApi keeps the bare suffix without the dot, and onMapReady adds the dot back when it
    // names its channel.
    flutterApi = new FlutterApi(binaryMessenger, suffix);
    // The getOptions request is sent with a null message. Its reply goes to OptionsReplyHandler
    // along with the channel name and a callback bound to this view.
    SwitchCallback optionsHandler = new SwitchCallback(4, this);
    String optionsChannel = "dev.flutter.pigeon.maplibre.MapLibreFlutterApi.getOptions".concat(channelSuffix);
    new MessageChannel(binaryMessenger, optionsChannel, HostApiCodecs.getCodec(), null)
        .send(null, new OptionsReplyHandler(8, optionsHandler, optionsChannel));

    // converter serializes property lists into JSON trees for Expression.Converter in
    // toLayoutProperties and toPaintProperties.
    converter = new Gson();
  }

  @Override
  public @NonNull View getView() {
    return container;
  }

  /**
   * Flutter disposed the view: its map leaves the registries, its host channels lose their
   * handlers and the MapView is destroyed.
   */
  @Override
  public void dispose() {
    // The map leaves MapLibreRegistry and this view leaves the plugin's controller list. The cast
    // expects messenger.plugin to be a MapPlugin and throws ClassCastException otherwise.
    MapLibreRegistry.INSTANCE.removeMap(viewId);
    ((MapPlugin) messenger.plugin).registry.controllers.remove(this);
    // These names must match the eleven channels the constructor registers. Each rebuilt name
    // equals the constructor's because that suffix is always a dot plus viewId. Passing null
    // clears the handler.
    for (String method : new String[] {"addFillLayer", "addCircleLayer", "addBackgroundLayer", "addFillExtrusionLayer",
        "addHeatmapLayer", "addHillshadeLayer", "addLineLayer", "addRasterLayer", "addSymbolLayer", "loadImage", "addImage"}) {
      flutterApi.messenger.setMessageHandler("dev.flutter.pigeon.maplibre.MapLibreHostApi." + method + "." + viewId, null);
    }
    // mapView stays null if no map view was ever assigned, so it is destroyed only when present.
    if (mapView != null) {
      mapView.onDestroy();
    }
  }

  /**
   * Builds one LayoutPropertyValue per entry in the map's iteration order, so an empty map gives
   * an empty array. A list whose first element is a String, such as ["get", "name"], is parsed as
   * an expression. Any other list becomes an Object[], and non-list values pass through unchanged.
   */
  @NonNull
  public PropertyValue<?>[] toLayoutProperties(Map<String, Object> layoutProperties) {
    var mapLibreExpressionList = new ArrayList<LayoutPropertyValue<?>>(layoutProperties.size());

    for (Map.Entry<String, Object> element : layoutProperties.entrySet()) {
      LayoutPropertyValue<?> propertyValue = null;
      // Only ArrayList is recognized here; other List types take the plain-value branch.
      if (element.getValue() instanceof ArrayList<?>) {
        var list = (ArrayList<?>) element.getValue();
        if (list.isEmpty()) {
          propertyValue = new LayoutPropertyValue<>(element.getKey(), list);
        }
        if (ListUtils.firstElement(list) instanceof String) {
          var jsonTree = new JsonTreeWriter();
          // The expression converter takes a JSON tree, so the list is serialized first.
          converter.toJson(list, list.getClass(), jsonTree);
          var expression = Expression.Converter.convert(jsonTree.get());
          propertyValue = new LayoutPropertyValue<>(element.getKey(), expression);
        } else {
          propertyValue = new LayoutPropertyValue<>(element.getKey(), list.toArray());
        }
      } else {
        propertyValue = new LayoutPropertyValue<>(element.getKey(), element.getValue());
      }

      mapLibreExpressionList.add(propertyValue);
    }
    return mapLibreExpressionList.toArray(new PropertyValue<?>[0]);
  }
/**
 * Does the same conversion as toLayoutProperties but yields PaintPropertyValue. Keep the list
 * handling of both methods in step so layout and paint properties parse alike.
 */
@NotNull
public PropertyValue<?>[] toPaintProperties(Map<String, Object> paintProperties) {
  var mapLibreExpressionList = new ArrayList<PaintPropertyValue<?>>(paintProperties.size());

  for (Map.Entry<String, Object> element : paintProperties.entrySet()) {
    PaintPropertyValue<?> propertyValue = null;
    if (element.getValue() instanceof ArrayList<?>) {
      var list = (ArrayList<?>) element.getValue();

      if (list.isEmpty()) {
        propertyValue = new PaintPropertyValue<>(element.getKey(), list);
      }

      if (ListUtils.firstElement(list) instanceof String) {
        var jsonTree = new JsonTreeWriter();
        converter.toJson(list, list.getClass(), jsonTree);
        var expression = Expression.Converter.convert(jsonTree.get());
        propertyValue = new PaintPropertyValue<>(element.getKey(), expression);
      } else {
        propertyValue = new PaintPropertyValue<>(element.getKey(), list.toArray());
      }
    } else {
      propertyValue = new PaintPropertyValue<>(element.getKey(), element.getValue());
    }

    mapLibreExpressionList.add(propertyValue);
  }
  return mapLibreExpressionList.toArray(new PropertyValue<?>[0]);
}

  @Override
  public void onMapReady(@NonNull MapLibreMap mapLibreMap) {
    // The map is stored and registered in MapLibreRegistry under viewId, the same key dispose
    // removes.
    Objects.requireNonNull(mapLibreMap);
    this.mapLibreMap = mapLibreMap;
    MapLibreRegistry.INSTANCE.addMap(viewId, mapLibreMap);
    mapLibreMap.addOnMapClickListener(new MapClickListener(this));
    mapLibreMap.addOnMapLongClickListener(new MapLongClickListener(this));
    mapLibreMap.addOnCameraMoveListener(new CameraMoveListener(mapLibreMap, this));
    mapLibreMap.addOnCameraIdleListener(new CameraIdleListener(this));
    // This listener is attached to mapView rather than the map, so mapView must already be
    // assigned when onMapReady runs, or this throws NullPointerException.
    mapView.addOnDidBecomeIdleListener(new MapIdleListener(this));
    mapLibreMap.addOnCameraMoveStartedListener(new CameraMoveStartedListener(this));
    // mapOptions must already hold the options because styleUrl is read here. StyleLoadedListener
    // receives this view once the style has loaded.
    Style.Builder styleBuilder = new Style.Builder().fromUri(mapOptions.styleUrl);
    mapLibreMap.setStyle(styleBuilder, new StyleLoadedListener(this));
    SwitchFunction callback = new SwitchFunction(10);
    String suffix = flutterApi.suffix;
    // Uses the same suffix rule as the constructor, so for viewId 3 the null message goes to
    // "...MapLibreFlutterApi.onMapReady.3".
    String channelName = "dev.flutter.pigeon.maplibre.MapLibreFlutterApi.onMapReady"
        .concat(suffix.length() > 0 ? ".".concat(suffix) : "");
    new MessageChannel(flutterApi.messenger, channelName, HostApiCodecs.getCodec(), null)
        .send(null, new ReplyHandler(channelName, callback, 9));
  }
}
