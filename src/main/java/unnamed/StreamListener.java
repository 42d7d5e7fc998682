/*
 * Receives stream events, errors with code and details, and completion.
 */
package unnamed;

public interface StreamListener {
    void onDone();

    void onError(String code, String message, Object details);

    void onEvent(Object event);
}
