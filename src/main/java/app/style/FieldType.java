/*
 * Field kinds, each tied to a lowercase key; a map built once at class load lets fromKey turn a
 * key back into its constant.
 */
package app.style;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum FieldType {
    NONE("none"),
    EXAMPLE("example"),
    CUSTOM_FIELD("field"),
    NOTE("note"),
    PRONUNCIATION("pronunciation"),
    RELATION("relation"),
    COMPLEX("complex"),
    VARIANT("variant");

    private String key;
    private static final Map<String, FieldType> byKey = new HashMap<>();

    static {
        for (FieldType type : EnumSet.allOf(FieldType.class)) {
            byKey.put(type.getKey(), type);
        }
    }
    FieldType(String key) { this.key = key; }

    public static FieldType fromKey(String key) {
        // Returns null for a null or unknown key, e.g. "Note", since lookup is case-sensitive.
        return key != null ? byKey.get(key) : null;
    }

    public String getKey() {
        return key;
    }
}
