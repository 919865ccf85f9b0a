/*
 * Enumerates question types, each tied to a lowercase key string.
 */
package app.form;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum QuestionType {
    LIST("list"),
    CHECKBOX("checkbox"),
    TIME("time");

    /**
     * Filled by the static block, which runs after every constant is built, so each key maps to
     * its constant.
     */
    private static final Map<String, QuestionType> BY_KEY;
    private String value;

    static {
        BY_KEY = new HashMap<>();
        for (QuestionType t : EnumSet.allOf(QuestionType.class)) {
            BY_KEY.put(t.getValue(), t);
        }
    }

    QuestionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
