package unnamed;

/**
 * Handles the calls that arrive on a MethodChannel; the result takes onEvent for success, onError
 * for an error and onDone for a method that is not implemented.
 */
public interface MethodResultHandler {
    void onMethodCall(MethodCall call, StreamListener result);
}
