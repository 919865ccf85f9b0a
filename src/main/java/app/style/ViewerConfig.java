package app.style;

import java.util.HashSet;
import java.util.Set;

import app.text.BookConfig;

/**
 * The configuration for a viewer data file.
 */
public class ViewerConfig extends BookConfig {

    // Settings
    private FieldEntryList options;

    // Styles
    private StyleList styleSheet;

    // Fonts
    private Set<String> fontNames;
    private final Set<String> usedStyles = new HashSet<String>();

    // Constants
    @Override
    public int getPreferredHeight() {

        int maxHeight = 60;
        return maxHeight;
    }

    @Override
    public int getPadding() {

        return 10;
    }

    // Public methods
    public ViewerConfig() {

        initDefaults();
    }

    // Protected methods

    @Override
    protected void initDefaults() {

        super.initDefaults();

        setDataFilePath("");

        // Styles, theme colors and default settings
        StyleRules.applyRules(this, OutputFormat.LIFT);
        ThemeColors.applyTheme(this);
        DefaultSettings.applyDefaults(this);
        setDefaultFontSize(18);

        // Add string resources
        StringResources.addStrings(this);

        // Initialize settings, style sheet and additional fonts
        options = new FieldEntryList();
        fontNames = new HashSet<String>();
        styleSheet = new StyleList();
    }

    // Getter methods

    /**
     * Get the current text color.
     *
     * @return The current text color.
     */
    public String getTextColor() {
        return resolveColor(getColorSets().getColor("TextColor", getCurrentColorVariant()), getCurrentColorVariant());
    }

    /**
     * Get the viewer options.
     *
     * @return The viewer options.
     */
    public FieldEntryList getOptions() {
        return options;
    }

    /**
     * Get the current style sheet.
     *
     * @return The current style sheet.
     */
    public StyleList getStyleSheet() {
        return styleSheet;
    }

    /**
     * Get set of additional font names.
     *
     * @return Set of additional font names.
     */
    public Set<String> getFontNames() {
        return fontNames;
    }

    /** Names of the styles that the lexicon uses. */
    public Set<String> getUsedStyles() {
        return usedStyles;
    }

    /**
     * Get the current background color.
     *
     * @return The current background color.
     */
    public String getBackgroundColor() {

        String backgroundColor = getStyleValue("ui.background", "background-color");
        return backgroundColor;
    }
}
