package unnamed;

/**
 * Hands a received message payload to the app's log.
 */
public final class PayloadHandler {
    private PayloadHandler() {
    }

    public static void handle(Object payload) {
        android.util.Log.d("Messaging", "message payload: " + payload);
    }
}
