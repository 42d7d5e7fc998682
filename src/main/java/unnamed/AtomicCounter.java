package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An int that threads change atomically.
 */
public final class AtomicCounter {
    public final AtomicInteger value;

    public AtomicCounter(int initial) {
        this.value = new AtomicInteger(initial);
    }
}
