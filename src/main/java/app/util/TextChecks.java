package app.util;

/**
 * Checks for text that may be null.
 */
public class TextChecks {
    /** True for null, empty or white-space-only text. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Null counts as blank, so this is false for null.
     */
    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }
}
