/*
 * Enumerates the media scopes all, asset and none, each with a lowercase string value; fromValue
 * maps an exact value back to its constant and gives null for null or unknown input, so "Asset"
 * yields null.
 */
package app.ui;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MediaScope {
    ALL("all"),
    ASSET("asset"),
    NONE("none");

    MediaScope(String aValue) {
        value = aValue;
    }

    public static MediaScope fromValue(String value) {
        MediaScope result = null;
        if (value != null) {
            result = LOOKUP.get(value);
        }
        return result;
    }

    public String getValue() {
        return value;
    }

    private static final Map<String, MediaScope> LOOKUP = new HashMap<>();
    static {
        for (MediaScope fmt : EnumSet.allOf(MediaScope.class)) {
            LOOKUP.put(fmt.getValue(), fmt);
        }
    }
    private String value;
}
