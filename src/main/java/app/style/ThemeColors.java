/*
 * Fills the theme color sets of a viewer configuration. First the base colors are initialized.
 * Then every row of the color table becomes a built-in color set with one mapping per configured
 * color variant. If the configuration's theme name is found among the known themes, primary, dark,
 * accent, title, tab and link colors are then derived from that theme and written into the same
 * color set list.
 */
package app.style;

import colors.ColorSet;
import colors.ColorSetList;
import colors.ColorTheme;
import colors.ColorVariant;
import colors.ThemeColorsBase;
import support.ColorUtils;
import util.StringUtils;

/**
 * Class for attending to theme colors in the configuration for a viewer data file.
 */
public class ThemeColors extends ThemeColorsBase {

    // Color table
    final private static String[][] COLOR_TABLE = new String[][] {

        // Color set name, Normal, Sepia, Dark
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
        {"", "", "", ""},
    };

    // Public methods

    /**
     * Apply the current theme to the configuration for the data file.
     *
     * @param config The configuration.
     */
    public static void applyTheme(ViewerConfig config) {
        // The order is base colors first, then the color table, then the colors derived from the
        // theme.
        ThemeColorsBase.initColors(config);

        // Apply standard colors
        ColorSetList theme = config.getColorSets();
        applyColorSet(config, COLOR_TABLE);
        // If the configuration's theme name matches no known theme, only the table colors are
        // applied.
        ColorTheme currentTheme = ThemeColorsBase.getThemes().findTheme(config.getThemeName());

        // Apply theme-dependent colors
        if (currentTheme != null) {

            // Primary (Normal)
            String primaryColor100 = currentTheme.getPrimaryColor();
            String primaryColor = ColorUtils.getShade(primaryColor100, currentTheme.getPrimaryShade());
            int primary100 = StringUtils.toInt(currentTheme.getPrimaryShade());
            // The dark shade adds 200 below 1000 and 100 from 1000 up: 500 gives 700, 900 gives
            // 1100, and 1000 gives 1100.
            int primary200 = (primary100 < 1000) ? primary100 + 200 : primary100 + 100;

            // Default
            String defaultColor = getColor(primaryColor100, currentTheme.getDefaultShade(), "");

            // Primary Dark
            String primaryDarkColor = getColor(primaryColor100, Integer.toString(primary200), "");

            String grayColor100 = getColor(primaryColor100, "", "");

            // Set colors
            setColor(theme, "PrimaryColor", "Normal", primaryColor);
            setColor(theme, "PrimaryDarkColor", "Normal", primaryDarkColor);
            setColor(theme, "AccentColor", "Normal", currentTheme.getAccentColor());
            setColor(theme, "TitleBackgroundColor", "Normal", grayColor100);
            setColor(theme, "TabBackgroundColor", "Normal", grayColor100);
            setColor(theme, "LinkColor", "Normal", defaultColor);
            // LinkColor gets separate mappings for the Normal and Dark variants.
            setColor(theme, "LinkColor", "Dark", grayColor100);
        }
    }

    // Private methods
    private static void applyColorSet(ViewerConfig config, final String[][] theme) {

        // Each table row is a color set name followed by its Normal, Sepia and Dark values. A
        // missing set is added, and an existing set is updated in place.
        for (String[] colorSet : theme) {
            String colorName = colorSet[0];

            ColorSet colorSetEntry = config.getColorSets().findColor(colorName);
            if (colorSetEntry == null) {
                colorSetEntry = config.getColorSets().addColor(colorName);
            }

            // Mappings are written for every variant the configuration defines, not just the three
            // table columns. colorIndex picks the column from the variant name.
            for (ColorVariant colorVariant : config.getColorVariants()) {
                int colorIndex = colorIndex(colorVariant.getName());
                colorSetEntry.setMapping(colorVariant.getName(), colorSet[colorIndex]);
            }
            colorSetEntry.setBuiltIn(true);
        }
    }

    /**
     * Maps a variant name to its table column: Normal gives 1, Sepia 2 and Dark 3. The match is
     * case-sensitive, and any other name falls back to column 1, the Normal column.
     */
    private static int colorIndex(String colorVariant) {

        int index;

        if (colorVariant.equals("Normal")) {
            index = 1;
        }
        else if (colorVariant.equals("Sepia")) {
            index = 2;
        }
        else if (colorVariant.equals("Dark")) {
            index = 3;
        }
        else {
            index = 1;
        }
        return index;
    }
}
