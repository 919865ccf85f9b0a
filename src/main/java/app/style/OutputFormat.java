/*
 * Two output formats keyed by "lift" and "flex-xhtml", with a lookup map built at class load.
 */
package app.style;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Format code for LIFT or flex xhtml
 */

public enum OutputFormat {
    LIFT("lift"),
    FLEX_XHTML("flex-xhtml");

    private String key;
    private static final Map<String, OutputFormat> byKey = new HashMap<>();

    // build map on class load
    static {
        for (OutputFormat format : EnumSet.allOf(OutputFormat.class)) {
            byKey.put(format.getKey(), format);
        }
    }

    // constructor
    OutputFormat(String key) { this.key = key; }

    public static OutputFormat fromKey(String key) {
        // Case-sensitive: "LIFT" gives null, as do null and unknown keys.
        return key != null ? byKey.get(key) : null;
    }

    public String getKey() {
        return key;
    }

}
