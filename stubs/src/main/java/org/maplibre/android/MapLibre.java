/*
 * Part of the MapLibre renderer stand-in (no map is drawn here): it keeps what the app gives it
 * (style, layers, images, camera), reports map ready and style loaded, and turns touches on its
 * view into clicks, long clicks and camera moves at the point under them.
 */
package org.maplibre.android;

import android.content.Context;

public final class MapLibre {
    private static MapLibre instance;
    public final Context context;

    private MapLibre(Context context) {
        this.context = context;
    }

    public static synchronized MapLibre getInstance(Context context) {
        if (instance == null) {
            instance = new MapLibre(context.getApplicationContext());
        }
        return instance;
    }
}
