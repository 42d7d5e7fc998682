/*
 * Stand-in for Flutter's activity base class: on create it starts the loader through the app's
 * VideoFrameTask kind 2 and, once that is done, makes the engine and hands it to
 * configureFlutterEngine, as the real embedding does; the engine is destroyed with the activity.
 * No Flutter view is shown.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.loader.FlutterLoader;
import unnamed.Common;
import unnamed.EngineStarter;
import unnamed.VideoFrameTask;

public class FlutterActivity extends Activity implements EngineStarter {
    /** Whether the engine was handed in by the host, which then registers the plugins itself. */
    public boolean engineFromHost;
    public FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Common.appContext = getApplicationContext();
        new VideoFrameTask(this, new FlutterLoader(), new Handler(Looper.getMainLooper()), SystemClock.uptimeMillis()).run();
    }

    @Override
    public void startEngine(long requestedAtMs) {
        if (flutterEngine == null && !isDestroyed()) {
            flutterEngine = new FlutterEngine(this);
            configureFlutterEngine(flutterEngine);
        }
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.destroy();
        }
        super.onDestroy();
    }

    public void configureFlutterEngine(FlutterEngine engine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
