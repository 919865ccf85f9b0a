package a1;

/**
 * One CSS declaration of a style: a property name and its value.
 */
public class StyleProperty {
    private final String name;
    /**
     * The value can change through setValue; the name is fixed at construction.
     */
    private String value;

    public StyleProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
