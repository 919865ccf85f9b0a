/*
 * Names what a keyboard's space bar shows, read from text without regard to case.
 */
package x0;

/**
 * What the space bar of a keyboard shows.
 */
public enum SpaceBarType {
    NONE(""),
    LANGUAGE("language"),
    KEYBOARD("keyboard"),
    TEXT("text");

    private final String value;

    SpaceBarType(String value) {
        this.value = value;
    }

    /**
     * Text that matches no value, null included, yields NONE.
     */
    public static SpaceBarType fromValue(String value) {
        for (SpaceBarType type : values()) {
            if (type.value.equalsIgnoreCase(value))
                return type;
        }
        return NONE;
    }
}
