package a1;

/**
 * What a style applies to, as given by the type attribute of a style element.
 */
public enum StyleType {
    /**
     * The empty value lets an empty type attribute match NONE directly.
     */
    NONE(""),
    TEXT("text"),
    BLOCK("block");

    private final String value;

    StyleType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** An unknown or missing value gives NONE. */
    public static StyleType fromValue(String value) {
        for (StyleType type : values()) {
            // Case is ignored, so "Text" gives TEXT; a null value matches nothing and gives NONE.
            if (type.value.equalsIgnoreCase(value))
                return type;
        }
        return NONE;
    }
}
