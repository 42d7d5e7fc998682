package unnamed;

/**
 * Joins array items into text.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** Each byte through transform, joined by separator; mask tells which defaults the caller took. */
    public static String joinToString(byte[] array, CharSequence separator, SwitchFunction transform, int mask) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                text.append(separator);
            }
            text.append(transform.apply(array[i]));
        }
        return text.toString();
    }
}
