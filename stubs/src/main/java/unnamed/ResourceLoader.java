/*
 * Stand-in for the bundled library's resource loader, whose suspending body is not rebuilt here:
 * resuming a load frame answers the value it was resumed with.
 */
package unnamed;

public class ResourceLoader {
    public static Object load(ResourceLoader loader, Object key, Object options, BaseContinuation frame) {
        return ((LoadContinuation) frame).result;
    }
}
