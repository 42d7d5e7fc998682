package unnamed;

import android.content.Context;

/**
 * The Flutter loader as VideoFrameTask kind 2 uses it: start begins initialization and sets
 * initResult and the executor; initialized tells whether initialization has completed; lookup
 * finds an asset's key. The host
 * hands it in.
 */
public abstract class AssetLoader {
    public Object initResult;
    public volatile boolean initialized;
    public Object executor;

    public abstract void start(Context context);

    /** The key an app asset is found under. */
    public abstract String lookup(String asset);
}
