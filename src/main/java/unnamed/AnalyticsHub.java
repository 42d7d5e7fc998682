package unnamed;

import java.util.List;

/**
 * The player's analytics collector: the listeners that receive its events.
 */
public abstract class AnalyticsHub {
    public List<Object> listeners;
}
