package unnamed;

/**
 * Writes a named entry.
 */
public final class EntryWriter {
    public static final String KEY = "name";

    private EntryWriter() {
    }

    /** Puts the value under its own name as well. */
    public static void write(EntrySink sink, String value) {
        sink.put(value, value);
    }
}
