/*
 * Enumerates the two sync modes, manual and service, each with a string value; fromValue returns
 * the constant whose value matches exactly and null for null or unknown text.
 */
package app.ui;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SyncMode {
    MANUAL("manual"),
    SERVICE("service");
    SyncMode(String aValue) {
        value = aValue;
    }

    public static SyncMode fromValue(String value) {
        SyncMode result = null;
        if (value != null) {
            result = LOOKUP.get(value);
        }
        return result;
    }

    public String getValue() {
        return value;
    }

    private static final Map<String, SyncMode> LOOKUP = new HashMap<>();
    static {
        for (SyncMode fmt : EnumSet.allOf(SyncMode.class)) {
            LOOKUP.put(fmt.getValue(), fmt);
        }
    }
    private String value;
}
