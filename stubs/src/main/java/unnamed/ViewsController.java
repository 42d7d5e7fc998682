/*
 * Part of the Flutter engine stand-in: the second platform-views controller (the one for views
 * composited by the engine), with the views it holds and the handler that destroys them.
 */
package unnamed;

import android.util.SparseArray;

public final class ViewsController {
    public final SparseArray<Object> views = new SparseArray<>();
    public final Handler handler = views::remove;

    /** Destroys a view by id. */
    public interface Handler {
        void destroyView(int viewId);
    }
}
