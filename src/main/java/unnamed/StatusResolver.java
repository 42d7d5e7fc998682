package unnamed;

/**
 * Resolves the status a source reports now.
 */
public final class StatusResolver {
    private StatusResolver() {
    }

    public static int resolve(StatusSource source) {
        return source.currentStatus();
    }
}
