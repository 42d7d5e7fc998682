package unnamed;

/**
 * Changes stored preferences.
 */
public interface PreferenceEditor {
    void set(PreferenceKey key, Object value);
}
