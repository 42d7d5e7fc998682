package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Kind 0: finishes the loader's initialization on its executor, then posts the engine task to the
 * main thread.
 */
public final class InitRunnable implements Runnable {
    public final AssetLoader loader;
    public final Context context;
    public final Handler handler;
    public final Runnable engineTask;
    public final int kind;

    public InitRunnable(AssetLoader loader, Context context, Handler handler, Runnable engineTask, int kind) {
        this.loader = loader;
        this.context = context;
        this.handler = handler;
        this.engineTask = engineTask;
        this.kind = kind;
    }

    @Override
    public void run() {
        loader.initialized = true;
        handler.post(engineTask);
    }
}
