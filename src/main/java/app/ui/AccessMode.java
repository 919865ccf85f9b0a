/*
 * Enumerates the access modes that AccessConfig switches on, each tied to a short string value;
 * fromValue turns a value such as "code" back into CODE_REQUIRED and returns null for null or
 * unknown strings.
 */
package app.ui;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AccessMode {
    ANY_DEVICE("any"),
    RESTRICTED_DEVICES("restricted"),
    CODE_REQUIRED("code"),
    CALCULATOR("calc"),
    REGISTER("register");

    AccessMode(String aValue) {
        value = aValue;
    }

    public static AccessMode fromValue(String value) {
        AccessMode result = null;
        if (value != null) {
            result = LOOKUP.get(value);
        }
        return result;
    }

    public String getValue() {
        return value;
    }

    /**
     * Filled once in the static block; keys are case-sensitive, so "Code" is not found.
     */
    private static final Map<String, AccessMode> LOOKUP = new HashMap<>();
    static {
        for (AccessMode fmt : EnumSet.allOf(AccessMode.class)) {
            LOOKUP.put(fmt.getValue(), fmt);
        }
    }
    private String value;
}
