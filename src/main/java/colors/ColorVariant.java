package colors;

/**
 * A colour variant of the app (Normal, Sepia or Dark) that the user may choose.
 */
public class ColorVariant {
    public static final String DEFAULT_THEME = "Normal";

    private final String name;
    /**
     * A new variant starts out enabled.
     */
    private boolean enabled = true;
    private boolean isDefault;

    public ColorVariant(String name) {
        this.name = name;
        // Only "Normal", compared case-sensitively, starts as the default. setDefault does not
        // clear the default on other variants.
        this.isDefault = name.equals(DEFAULT_THEME);
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
