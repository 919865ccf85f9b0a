package app.ui;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Defines the policy for automatically downloading media
 */
public enum AutoDownloadPolicy {
    /**
     * Always prompt the user asking if we should download the media.
     */
    ALWAYS_PROMPT("prompt"),
    /**
     * Automatically download the media.
     */
    AUTOMATIC("auto"),
    /**
     * Only automatically download the media when on Wifi.
     */
    AUTOMATIC_IF_WIFI("auto-wifi");

    AutoDownloadPolicy(String aValue) {
        value = aValue;
    }

    /**
     * Accepts the three value strings and also "true" or "false". The lookup is case-sensitive,
     * and anything else, or null, gives null.
     */
    public static AutoDownloadPolicy fromValue(String value) {
        AutoDownloadPolicy result = null;
        if (value != null) {
            result = LOOKUP.get(value);
        }
        return result;
    }

    public String getValue() {
        return value;
    }


    private static final Map<String, AutoDownloadPolicy> LOOKUP = new HashMap<>();
    static {
        for (AutoDownloadPolicy p : EnumSet.allOf(AutoDownloadPolicy.class)) {
            LOOKUP.put(p.getValue(), p);
        }
        // Lets a boolean setting select a policy. getValue still returns the policy's own string,
        // never "true" or "false".
        LOOKUP.put("true", AUTOMATIC);
        LOOKUP.put("false", ALWAYS_PROMPT);
    }

    private String value;
}
