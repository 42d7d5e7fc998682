/*
 * Turns a camera request template number into a readable name.
 */
package unnamed;

/**
 * Names camera request templates.
 */
public final class TemplateNames {
    private static final String[] NAMES = {"PREVIEW", "STILL_CAPTURE", "RECORD", "VIDEO_SNAPSHOT", "ZERO_SHUTTER_LAG", "MANUAL"};

    private TemplateNames() {
    }

    public static String templateName(int template) {
        // Numbers are one-based: 1 gives TEMPLATE_PREVIEW, 6 gives TEMPLATE_MANUAL, and 0 or 7
        // give UNKNOWN(0) or UNKNOWN(7).
        return template >= 1 && template <= NAMES.length ? "TEMPLATE_" + NAMES[template - 1] : "UNKNOWN(" + template + ")";
    }
}
