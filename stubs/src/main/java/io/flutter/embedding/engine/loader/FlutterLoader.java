/*
 * Stand-in for Flutter's loader: there are no Dart snapshots or native libraries to load, so
 * starting only records the app's data folder and makes the executor that finishes initialization.
 */
package io.flutter.embedding.engine.loader;

import android.content.Context;

import java.util.concurrent.Executors;

import unnamed.AssetLoader;
import unnamed.InitResult;

public final class FlutterLoader extends AssetLoader {
    @Override
    public void start(Context context) {
        if (initResult == null) {
            executor = Executors.newSingleThreadExecutor();
            initResult = new InitResult(context.getApplicationInfo().dataDir);
        }
    }

    @Override
    public String lookup(String asset) {
        return "flutter_assets/" + asset;
    }
}
