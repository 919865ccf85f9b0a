/*
 * Positions relative to an entry's senses, keyed by hyphenated strings; "before-senses" and
 * "after-senses" are also MoveTarget keys.
 */
package app.style;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SensePosition {
    BEFORE_SENSES("before-senses"),
    IN_SENSES("in-senses"),
    AFTER_SENSES("after-senses");

    private String key;
    private static final Map<String, SensePosition> byKey = new HashMap<>();

    // build the Map on class load
    static {
        for (SensePosition position: EnumSet.allOf(SensePosition.class)) {
            byKey.put(position.getKey(), position);
        }
    }

    // constructor
    SensePosition(String key) {
        this.key = key;
    }

    public static SensePosition fromKey(String key) {
        // Gives null for null or unknown keys, e.g. "in-senses" maps to IN_SENSES but "in_senses"
        // does not.
        return key != null ? byKey.get(key) : null;
    }

    public String getKey() {
        return key;
    }

}
