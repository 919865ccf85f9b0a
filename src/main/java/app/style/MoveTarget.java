/*
 * Targets a field can be moved to, each with a hyphenated key; the static block fills the key map
 * after all constants exist.
 */
package app.style;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MoveTarget {
    NONE("none"),
    MOVE_BEFORE_SENSES("before-senses"),
    MOVE_BEFORE_EXAMPLES("before-examples"),
    MOVE_AFTER_EXAMPLES("after-examples"),
    MOVE_AFTER_SENSES("after-senses");

    private String key;
    private static final Map<String, MoveTarget> byKey = new HashMap<>();

    // build the map on class load
    static {
        for (MoveTarget target: EnumSet.allOf(MoveTarget.class)) {
            byKey.put(target.getKey(), target);
        }
    }

    // Constructor
    MoveTarget(String key) {
        this.key = key;
    }

    public static MoveTarget fromKey(String key) {
        // Unknown or null keys give null, whereas the key "none" gives NONE.
        return key != null ? byKey.get(key) : null;
    }

    public String getKey() {
        return key;
    }

}
