package v0;

/**
 * The kind of address that opens the app from a link.
 */
public enum UriType {
    NONE(""),
    HTTP("http"),
    HTTPS("https"),
    SCHEME("scheme");

    private final String value;

    UriType(String value) {
        this.value = value;
    }

    /**
     * Case is ignored; "" gives NONE, and null or an unknown value also gives NONE.
     */
    public static UriType fromValue(String value) {
        for (UriType type : values()) {
            if (type.value.equalsIgnoreCase(value))
                return type;
        }
        return NONE;
    }
}
