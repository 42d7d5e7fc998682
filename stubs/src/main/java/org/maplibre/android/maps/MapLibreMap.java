/*
 * Part of the MapLibre renderer stand-in (no map is drawn here): it keeps what the app gives it
 * (style, layers, images, camera), reports map ready and style loaded, and turns touches on its
 * view into clicks, long clicks and camera moves at the point under them.
 */
package org.maplibre.android.maps;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;

public final class MapLibreMap {
    final MapView view;
    private CameraPosition camera;
    private Style style;
    private final List<OnMapClickListener> clickListeners = new ArrayList<>();
    private final List<OnMapLongClickListener> longClickListeners = new ArrayList<>();
    private final List<OnCameraMoveListener> moveListeners = new ArrayList<>();
    private final List<OnCameraIdleListener> idleListeners = new ArrayList<>();
    private final List<OnCameraMoveStartedListener> moveStartedListeners = new ArrayList<>();

    MapLibreMap(MapView view, CameraPosition camera) {
        this.view = view;
        this.camera = camera;
    }

    public Style getStyle() {
        return style;
    }

    /** Loads the style on the main thread; then the style is reported loaded and the map idle. */
    public void setStyle(Style.Builder builder, Style.OnStyleLoaded loaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only the URI is kept here: nothing is fetched or parsed, so the style starts with no
            // layers or images, unlike MapLibre, which fills the style with the layers, sources
            // and images that the URI's style document defines.
            style = new Style(builder.getUri());
            loaded.onStyleLoaded(style);
            view.becameIdle();
        });
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListeners.add(listener);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListeners.add(listener);
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public void addOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListeners.add(listener);
    }

    void click(LatLng point, boolean longClick) {
        if (longClick) {
            for (OnMapLongClickListener listener : longClickListeners) {
                if (listener.onMapLongClick(point)) {
                    return;
                }
            }
        } else {
            for (OnMapClickListener listener : clickListeners) {
                if (listener.onMapClick(point)) {
                    return;
                }
            }
        }
    }

    void moveStarted() {
        for (OnCameraMoveStartedListener listener : moveStartedListeners) {
            listener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_API_GESTURE);
        }
    }

    void moveTo(LatLng target) {
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        for (OnCameraMoveListener listener : moveListeners) {
            listener.onCameraMove();
        }
    }

    void cameraIdle() {
        for (OnCameraIdleListener listener : idleListeners) {
            listener.onCameraIdle();
        }
        view.becameIdle();
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        boolean onMapLongClick(LatLng point);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_API_GESTURE = 1;

        void onCameraMoveStarted(int reason);
    }
}
