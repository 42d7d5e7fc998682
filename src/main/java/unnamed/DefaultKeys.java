/*
 * Holds one shared atomic counter, created by Atomics.counterOf with a starting value of 0.
 */
package unnamed;

public abstract class DefaultKeys {
    public static final AtomicCounter defaultKey = Atomics.counterOf(0);
}
