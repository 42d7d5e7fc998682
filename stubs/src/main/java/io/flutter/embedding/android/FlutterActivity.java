/*
 * Stand-in for Flutter's activity base class: on create it makes the engine and hands it to
 * configureFlutterEngine, as the real embedding does; no Flutter view is shown.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    /** Whether the engine was handed in by the host, which then registers the plugins itself. */
    public boolean engineFromHost;
    public FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine engine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
