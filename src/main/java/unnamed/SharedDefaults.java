package unnamed;

/**
 * Defaults shared by configurations.
 */
public final class SharedDefaults {
    public static final int DEFAULT_INT = 0;

    private SharedDefaults() {
    }
}
