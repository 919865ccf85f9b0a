package app.task;

/**
 * How the words of a writing system are sorted: by its alphabet, by sort lines, by sort rules or
 * as another writing system is.
 */
public enum SortMethod {
    DEFAULT(""),
    ALPHABET("alphabet"),
    SORT_LINES("sort-lines"),
    RULES("rules"),
    SAME_AS("same-as");

    private final String key;

    SortMethod(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Case is ignored when matching; a key that no method has, or null, gives DEFAULT.
     */
    public static SortMethod fromKey(String key) {
        for (SortMethod method : values()) {
            if (method.key.equalsIgnoreCase(key))
                return method;
        }
        return DEFAULT;
    }
}
