/*
 * Enumerates analytics providers, each with a long name and a short code; fromValue accepts either
 * form, so "firebase-analytics" and "fb" both give FIREBASE, and null or unknown text gives null.
 */
package app.ui;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AnalyticsProvider {
    S3_DIGEST("s3-digest-analytics", "s3"),
    FCBH_DIGEST("faith-comes-by-hearing", "fcbh"),
    FIREBASE("firebase-analytics", "fb"),
    AMPLITUDE("amplitude-analytics", "amp"),
    FACEBOOK("facebook-analytics", "face");

    AnalyticsProvider(String aName, String aCode) {
        name = aName;
        code = aCode;
    }

    public static AnalyticsProvider fromValue(String value) {
        AnalyticsProvider result = null;
        if (value != null) {
            result = LOOKUP.get(value);
        }
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    private static final Map<String, AnalyticsProvider> LOOKUP = new HashMap<>();
    static {
        for (AnalyticsProvider fmt : EnumSet.allOf(AnalyticsProvider.class)) {
            LOOKUP.put(fmt.getName(), fmt);
            // Names and codes share one map; no code equals any name, so no entry overwrites
            // another.
            LOOKUP.put(fmt.getCode(), fmt);
        }
    }

    private final String name;
    private final String code;
}
