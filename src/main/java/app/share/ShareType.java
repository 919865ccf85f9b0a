/*
 * Enumerates share targets, each with a lowercase key, and maps keys back to constants through
 * fromValue.
 */
package app.share;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ShareType {
    DEFAULT("default"),
    APP_RATING("app-rating"),
    FACEBOOK("facebook"),
    PHONE("phone"),
    EMAIL("email"),
    WEBSITE("website"),
    WHATSAPP("whatsapp");

    private final static Map<String, ShareType> BY_KEY = new HashMap<>();

    private final String value;

    private ShareType(String val) {
        value = val;
    }

    /**
     * Returns null for a null key and for any unknown key, e.g. "sms"; matching is case-sensitive,
     * so "Email" also gives null.
     */
    public static ShareType fromValue(String type) {
        return (type != null ? BY_KEY.get(type) : null);
    }

    public String getValue() {
        return value;
    }

    static {
        // Runs once all constants exist, filling BY_KEY before fromValue can be called.
        for (ShareType t : EnumSet.allOf(ShareType.class)) {
            BY_KEY.put(t.getValue(), t);
        }
    }
}
