/*
 * Makes counters through one factory method that calls the constructor.
 */
package unnamed;

/**
 * Makes atomic values.
 */
public final class Atomics {
    private Atomics() {
    }

    public static AtomicCounter counterOf(int initial) {
        return new AtomicCounter(initial);
    }
}
