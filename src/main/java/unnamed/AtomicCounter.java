/*
 * Wraps one volatile int so that threads can change it atomically through a shared field updater.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * An int that threads change atomically.
 */
public final class AtomicCounter {
    /**
     * newUpdater finds value by name and needs it to be a volatile int, so renaming it breaks
     * class setup.
     */
    public static final AtomicIntegerFieldUpdater<AtomicCounter> UPDATER = AtomicIntegerFieldUpdater.newUpdater(AtomicCounter.class, "value");
    public volatile int value;

    public AtomicCounter(int initial) {
        this.value = initial;
    }
}
