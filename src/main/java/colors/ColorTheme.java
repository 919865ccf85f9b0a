/*
 * Holds a colour scheme's five strings, each set once by the constructor and never changed
 * afterwards; ThemeColorsBase.ThemeList.findTheme picks a scheme by an exact, case-sensitive match
 * on getName.
 */
package colors;

/**
 * A colour scheme: a primary colour with the shades to use and an accent colour.
 */
public class ColorTheme {
    /**
     * findTheme calls equals on this value, so a null name here makes that lookup throw when it
     * reaches this scheme.
     */
    private final String name;
    private final String primaryColor;
    private final String primaryShade;
    private final String defaultShade;
    private final String accentColor;

    public ColorTheme(String name, String primaryColor, String primaryShade, String defaultShade, String accentColor) {
        this.name = name;
        this.primaryColor = primaryColor;
        this.primaryShade = primaryShade;
        this.defaultShade = defaultShade;
        this.accentColor = accentColor;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getPrimaryShade() {
        return primaryShade;
    }

    public String getDefaultShade() {
        return defaultShade;
    }

    public String getAccentColor() {
        return accentColor;
    }
}
