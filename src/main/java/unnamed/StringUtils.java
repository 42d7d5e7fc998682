package unnamed;

/**
 * Text checks used across the app.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** True for an empty text or one of white space only. */
    public static boolean isBlank(CharSequence text) {
        return text.chars().allMatch(Character::isWhitespace);
    }

    /** The text without white space at either end. */
    public static CharSequence trim(CharSequence text) {
        return text.toString().strip();
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        return text.toString().contains(other);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
