/*
 * Exposes a value and an accompanying ValueInfo through two getters.
 */
package unnamed;

public interface ValueSource {
    Object getValue();

    ValueInfo getInfo();
}
