/*
 * Part of the MapLibre renderer stand-in (no map is drawn here): it keeps what the app gives it
 * (style, layers, images, camera), reports map ready and style loaded, and turns touches on its
 * view into clicks, long clicks and camera moves at the point under them.
 */
package org.maplibre.android.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;

public class MapView extends FrameLayout {
    public final MapLibreMapOptions options;
    private final MapLibreMap map;
    private final List<OnDidBecomeIdleListener> idleListeners = new ArrayList<>();
    private float downX;
    private float downY;
    private long downTime;
    private boolean moving;
    private boolean destroyed;

    public MapView(Context context, MapLibreMapOptions options) {
        super(context);
        this.options = options;
        CameraPosition camera = options.camera != null ? options.camera : new CameraPosition.Builder().build();
        this.map = new MapLibreMap(this, camera);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    public void addOnDidBecomeIdleListener(OnDidBecomeIdleListener listener) {
        idleListeners.add(listener);
    }

    void becameIdle() {
        for (OnDidBecomeIdleListener listener : idleListeners) {
            listener.onDidBecomeIdle();
        }
    }

    /** The view's map is gone: it reports nothing more and takes no touches. */
    public void onDestroy() {
        destroyed = true;
        idleListeners.clear();
    }

    /** The point under a place on the view: the camera target is at the view's center. */
    public LatLng fromScreen(float x, float y) {
        CameraPosition camera = map.getCameraPosition();
        double degreesPerPixel = 360 / (256 * Math.pow(2, camera.zoom));
        return new LatLng(camera.target.getLatitude() - (y - getHeight() / 2f) * degreesPerPixel,
                camera.target.getLongitude() + (x - getWidth() / 2f) * degreesPerPixel);
    }

    /** A tap clicks, a press of half a second long-clicks, a drag (with scroll gestures on) moves the camera. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (destroyed) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                moving = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (options.scrollGestures && (moving || Math.hypot(event.getX() - downX, event.getY() - downY) > 10)) {
                    if (!moving) {
                        moving = true;
                        map.moveStarted();
                    }
                    LatLng from = fromScreen(downX, downY);
                    LatLng to = fromScreen(event.getX(), event.getY());
                    LatLng target = map.getCameraPosition().target;
                    map.moveTo(new LatLng(target.getLatitude() + from.getLatitude() - to.getLatitude(),
                            target.getLongitude() + from.getLongitude() - to.getLongitude()));
                    downX = event.getX();
                    downY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (moving) {
                    map.cameraIdle();
                } else {
                    map.click(fromScreen(event.getX(), event.getY()), event.getEventTime() - downTime >= 500);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnDidBecomeIdleListener {
        void onDidBecomeIdle();
    }
}
