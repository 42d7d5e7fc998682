package unnamed;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.media.metrics.PlaybackSession;

/**
 * A playback metrics session of the platform's media metrics service.
 */
public final class MetricsListener {
    public final PlaybackSession session;

    public MetricsListener(PlaybackSession session) {
        this.session = session;
    }

    /** A listener on a new playback session, or null when the media metrics service is missing. */
    public static MetricsListener create(Context context) {
        Object service = context.getSystemService(Context.MEDIA_METRICS_SERVICE);
        return service instanceof MediaMetricsManager
                ? new MetricsListener(((MediaMetricsManager) service).createPlaybackSession()) : null;
    }

    public LogSessionId getLogSessionId() {
        return session.getSessionId();
    }
}
