package unnamed;

/**
 * Holds the Flutter loader.
 */
public abstract class LoaderHolder {
    public Object loader;
}
