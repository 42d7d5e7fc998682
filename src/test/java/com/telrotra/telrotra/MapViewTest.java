/*
 * Exercises the MapLibre platform view the app registers with Flutter. AppHost creates views by id
 * with shared MapOptions, sends channel calls and touches, and records the view's events in
 * mapEvents as "name id [args]" strings. Each test gets a freshly launched host through the field
 * initialiser, because JUnit builds a new test instance for each test. The checks cover option
 * mapping, style layers and images, clicks and drags, loading images over HTTP, teardown by
 * disposal or engine destruction, and MarkerItem parcelling and MapCameraState equality.
 */
package com.telrotra.telrotra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Parcel;

import com.github.josxha.maplibre.MapLibreRegistry;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.Layer;
import org.robolectric.RobolectricTestRunner;

import backend.TelroTraBackend;
import unnamed.GeoPoint;
import unnamed.Icon;
import unnamed.MapCameraState;
import unnamed.MapGestures;
import unnamed.MapLibrePlatformView;
import unnamed.MapOptions;
import unnamed.MarkerItem;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final AppHost host = AppHost.launch(null);
    /**
     * The assertions confirm zoom 12, bearing 45, min zoom 3, max pitch 50 and texture mode on.
     * The centre is given longitude first: GeoPoint(29.0, 41.0) becomes LatLng(41.0, 29.0). The
     * gesture values leave rotate and tilt off, and scroll and double-tap on.
     */
    private final MapOptions options = new MapOptions("https://tiles.example/style.json", 12.0, 30.0, 45.0,
            new GeoPoint(29.0, 41.0), 3.0, 18.0, 0.0, 50.0, true, new MapGestures(false, true, false));

    private Style style(MapLibrePlatformView view) {
        return view.mapLibreMap.getStyle();
    }

    private List<String> layerIds(MapLibrePlatformView view) {
        return style(view).getLayers().stream().map(Layer::getId).collect(Collectors.toList());
    }

    @Test
    public void viewIsCreatedReadyWithOptionsApplied() {
        MapLibrePlatformView view = host.createMap(1, options);
        MapView map = view.mapView;
        assertSame(map, view.container.getChildAt(0));
        assertEquals(3.0, map.options.minZoom, 0);
        assertEquals(50.0, map.options.maxPitch, 0);
        assertTrue(map.options.textureMode);
        assertFalse(map.options.rotateGestures);
        assertTrue(map.options.scrollGestures && map.options.doubleTapGestures);
        assertFalse(map.options.tiltGestures || map.options.logo || map.options.attribution);
        assertEquals(new LatLng(41.0, 29.0), map.options.camera.target);
        assertEquals(45.0, map.options.camera.bearing, 0);
        assertSame(view.mapLibreMap, MapLibreRegistry.INSTANCE.getMap(1));
        assertEquals("https://tiles.example/style.json", style(view).getUri());
        // Events arrive in the order ready, style loaded, idle. The ready event carries null
        // arguments and the others an empty list.
        assertEquals(List.of("onMapReady 1 null", "onStyleLoaded 1 []", "onIdle 1 []"), host.mapEvents);
    }

    @Test
    public void layersAreAddedWithTheirPlacementAndProperties() {
        MapLibrePlatformView view = host.createMap(2, options);
        Map<String, Object> paint = Map.of("fill-color", "#ff0000");
        // Each layer call answers a one-element list holding null.
        assertEquals(Arrays.asList((Object) null), host.mapCall(2, "addFillLayer", Arrays.asList("fill", "src", Map.of(), paint, null)));
        host.mapCall(2, "addLineLayer", Arrays.asList("line", "src", Map.of("line-cap", "round"), Map.of(), null));
        // Traced order: fill first, line above it, under slotted below line, bg below fill, then
        // raster on top with no below id. The result is bg, fill, under, line, raster.
        host.mapCall(2, "addSymbolLayer", Arrays.asList("under", "src", Map.of(), Map.of(), "line"));
        // background layers have no source: layout, paint and below move one place up
        host.mapCall(2, "addBackgroundLayer", Arrays.asList("bg", Map.of(), Map.of("background-opacity", 0.5), "fill"));
        host.mapCall(2, "addRasterLayer", Arrays.asList("raster", "tiles", Map.of(), Map.of("raster-opacity", 0.3), null));
        assertEquals(List.of("bg", "fill", "under", "line", "raster"), layerIds(view));
        Layer fill = style(view).getLayer("fill");
        assertEquals("src", fill.getSourceId());
        assertEquals("#ff0000", fill.getProperties().get("fill-color").value);
        assertEquals(0.5, style(view).getLayer("bg").getProperties().get("background-opacity").value);
        assertEquals(0.3, style(view).getLayer("raster").getProperties().get("raster-opacity").value);

        // A list starting with an operator name such as "get" becomes an Expression with the rest
        // as arguments. A list of numbers becomes a plain Object array.
        host.mapCall(2, "addCircleLayer", Arrays.asList("circles", "src", Map.of(),
                Map.of("circle-radius", List.of("get", "size"), "circle-translate", List.of(1.0, 2.0)), null));
        Layer circles = style(view).getLayer("circles");
        Expression radius = (Expression) circles.getProperties().get("circle-radius").value;
        assertEquals("get", radius.operator);
        assertEquals(List.of("size"), radius.arguments);
        assertArrayEquals(new Object[]{1.0, 2.0}, (Object[]) circles.getProperties().get("circle-translate").value);

        byte[] png = HostMediaStore.image(8, 6, Bitmap.CompressFormat.PNG);
        // The bytes are decoded as a bitmap, so the 8×6 PNG registers an image 8 pixels wide.
        host.mapCall(2, "addImage", Arrays.asList("pin", png));
        assertEquals(8, style(view).getImage("pin").getWidth());
    }

    @Test
    public void touchesBecomeClicksAndCameraMoves() {
        MapLibrePlatformView view = host.createMap(3, options);
        host.mapEvents.clear();
        // touchMap takes offsets from the map's centre (0, 0 is the centre) and a hold time. A
        // hold of 50 gives a click and 800 a long click.
        host.touchMap(view, 256, -128, 50);
        host.touchMap(view, 0, 0, 800);
        // zoom 12: a pixel is 360 / (256 * 2^12) degrees, and screen y grows southwards
        double pixel = 360 / (256 * Math.pow(2, 12));
        assertEquals(List.of("onClick 3 [" + new GeoPoint(29.0 + 256 * pixel, 41.0 + 128 * pixel) + "]",
                "onLongClick 3 [" + new GeoPoint(29.0, 41.0) + "]"), host.mapEvents);

        host.mapEvents.clear();
        // A 512 px drag gives a move start, four camera moves, then camera idle and map idle. Only
        // the first word of each event is compared.
        host.dragMap(view, 0, 0, -512, 0);
        assertEquals(List.of("onMoveStart", "onCameraMoved", "onCameraMoved", "onCameraMoved", "onCameraMoved", "onCameraIdle", "onIdle"),
                host.mapEvents.stream().map(e -> e.split(" ")[0]).collect(Collectors.toList()));
        // The fifth event, the last camera move, holds the final centre, 512 px or about 0.176°
        // east.
        assertTrue("a drag westwards moves the camera east", host.mapEvents.get(4).contains(new GeoPoint(29.0 + 512 * pixel, 41.0).toString()));
    }

    @Test
    public void loadImageAnswersTheBytesAtTheUrl() throws Exception {
        Files.write(new File(folder.getRoot(), "pin.png").toPath(), new byte[]{1, 2, 3});
        TelroTraBackend server = TelroTraBackend.start(0, "t", folder.getRoot());
        try {
            host.createMap(4, options);
            // loadImage answers a one-element list: the bytes served at the URL, or the
            // exception's simple name when the file is missing.
            assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) host.mapCall(4, "loadImage", List.of(server.baseUrl() + "/files/pin.png")).get(0));
            assertEquals("FileNotFoundException", host.mapCall(4, "loadImage", List.of(server.baseUrl() + "/files/none.png")).get(0));
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running.
            server.stop();
        }
    }

    @Test
    public void disposingAViewReleasesItsMap() {
        MapLibrePlatformView view = host.createMap(7, options);
        // Disposing through the engine's platform views controller releases the map. The registry
        // forgets it, later channel calls get no reply, and touches on the old view raise no
        // events.
        host.activity.getFlutterEngine().platformViewsController.disposeView(7);
        assertNull(MapLibreRegistry.INSTANCE.getMap(7));
        assertNull("the view's channels have no handler", host.mapCall(7, "addFillLayer", Arrays.asList("fill", "src", Map.of(), Map.of(), null)));
        host.mapEvents.clear();
        host.touchMap(view, 0, 0, 50);
        assertEquals("the destroyed map takes no touches", List.of(), host.mapEvents);
    }

    @Test
    public void destroyingTheEngineRemovesEveryView() {
        host.createMap(5, options);
        host.createMap(6, options);
        // destroy reports the ids of the views it removed, in creation order.
        assertEquals(List.of(5, 6), host.destroy());
        assertNull(MapLibreRegistry.INSTANCE.getMap(5));
        assertNull(MapLibreRegistry.INSTANCE.getMap(6));
    }

    @Test
    public void markerRoundTripAndCameraEquality() {
        MarkerItem marker = new MarkerItem();
        marker.position = new LatLng(41.0, 29.0);
        marker.title = "Start";
        marker.icon = new Icon("flag", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Parcel parcel = Parcel.obtain();
        // The parcel is rewound before reading. The round trip keeps position, title and the
        // icon's bitmap, leaves the unset snippet null, and also works for a marker with no fields
        // set.
        marker.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MarkerItem back = MarkerItem.CREATOR.createFromParcel(parcel);
        assertEquals(marker, back);
        assertEquals(4, back.icon.getBitmap().getWidth());
        assertNull(back.snippet);
        MarkerItem plain = new MarkerItem();
        parcel = Parcel.obtain();
        plain.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(plain, MarkerItem.CREATOR.createFromParcel(parcel));

        MapCameraState camera = new MapCameraState(new GeoPoint(1, 2), 3, 4, 5);
        assertEquals(camera, new MapCameraState(new GeoPoint(1, 2), 3, 4, 5));
        assertEquals(camera.hashCode(), new MapCameraState(new GeoPoint(1, 2), 3, 4, 5).hashCode());
        // Changing the last value or the point's first coordinate breaks equality.
        assertFalse(camera.equals(new MapCameraState(new GeoPoint(1, 2), 3, 4, 6)));
        assertFalse(camera.equals(new MapCameraState(new GeoPoint(2, 2), 3, 4, 5)));
        // Double.hashCode gives 0.0 and -0.0 different values. This check therefore requires the
        // camera's hash to treat negative zero like zero in both the point and the last value.
        assertEquals(new MapCameraState(new GeoPoint(0, 0), 3, 4, 0).hashCode(),
                new MapCameraState(new GeoPoint(-0.0, -0.0), 3, 4, -0.0).hashCode());
    }
}
