package unnamed;

/**
 * Answers a channel result with a value; posted to the main thread by the background tasks.
 */
public final class ResultPoster implements Runnable {
    public final StreamListener result;
    public final Object value;
    public final int kind;

    public ResultPoster(StreamListener result, Object value, int kind) {
        this.result = result;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.onEvent(value);
    }
}
