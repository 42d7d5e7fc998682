package unnamed;

/**
 * A lock object and what it guards.
 */
public final class Guard {
    public final Object value;

    public Guard(Object value) {
        this.value = value;
    }
}
