package u0;

/**
 * The value of a colour in one colour variant: a "#RRGGBB" colour or the name of another colour.
 */
public class ColorMapping {
    /**
     * Fixed at creation; only the value can be replaced.
     */
    private final String theme;
    private String value;

    public ColorMapping(String theme, String value) {
        this.theme = theme;
        this.value = value;
    }

    public String getTheme() {
        return theme;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // May be set to the name of another colour instead of a "#RRGGBB" value.
        this.value = value;
    }
}
