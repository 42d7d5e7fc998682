package unnamed;

import android.media.metrics.LogSessionId;

/**
 * Keeps the metrics log session id of a player.
 */
public interface LogSessionHolder {
    void setLogSessionId(LogSessionId id);
}
