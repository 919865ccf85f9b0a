/*
 * Enumerates the limit kinds that ExpiryPolicy.isExpired switches on; fromValue maps the strings
 * "none", "days" and "date" back to constants and returns null for null or unrecognised text,
 * leaving the caller to pick a fallback.
 */
package app.ui;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum LimitType {
    NONE("none"),
    TIME_LIMIT_DAYS("days"),
    EXPIRY_DATE("date");

    LimitType(String aValue) {
        value = aValue;
    }

    public static LimitType fromValue(String value) {
        LimitType result = null;
        if (value != null) {
            result = LOOKUP.get(value);
        }
        return result;
    }

    public String getValue() {
        return value;
    }

    private static final Map<String, LimitType> LOOKUP = new HashMap<>();
    static {
        for (LimitType fmt : EnumSet.allOf(LimitType.class)) {
            LOOKUP.put(fmt.getValue(), fmt);
        }
    }
    private String value;
}
