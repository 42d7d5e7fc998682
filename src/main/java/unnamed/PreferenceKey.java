package unnamed;

/**
 * A key of a stored preference.
 */
public interface PreferenceKey {
}
