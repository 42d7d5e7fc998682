package unnamed;

/**
 * The media player as TaskRunnable kind 0 uses it: its analytics collector. The player library
 * hands it in.
 */
public abstract class MediaPlayerCore {
    public AnalyticsHub analyticsCollector;
}
