package colors;

import java.util.ArrayList;

import app.style.ViewerConfig;
import support.ColorUtils;
import util.StringUtils;

/**
 * Base of the theme colours: the colour variants of a configuration and the colour schemes that
 * a configuration can name. No scheme is built in; ThemeColors applies one only when found.
 */
public class ThemeColorsBase {
    public static class ThemeList extends ArrayList<ColorTheme> {
        public ColorTheme findTheme(String name) {
            for (ColorTheme theme : this) {
                if (theme.getName().equals(name))
                    return theme;
            }
            return null;
        }
    }

    /**
     * This single list is shared by every configuration and starts out empty.
     */
    private static final ThemeList THEMES = new ThemeList();
    private static final String[] VARIANTS = { "Normal", "Sepia", "Dark" };

    public static ThemeList getThemes() {
        return THEMES;
    }

    /** Gives the configuration its colour variants. */
    public static void initColors(ViewerConfig config) {
        for (String name : VARIANTS) {
            // Only missing variants are added, so existing ones keep their settings and calling
            // this again adds nothing.
            if (config.getColorVariants().find(name) == null)
                config.getColorVariants().add(new ColorVariant(name));
        }
    }

    /** A shade of a colour, or the fallback when either is missing. */
    public static String getColor(String color, String shade, String fallback) {
        // Without a shade the colour is used as it is. Without a colour the fallback is used.
        if (StringUtils.isEmpty(color) || StringUtils.isEmpty(shade))
            return StringUtils.isNotEmpty(color) ? color : fallback;
        return ColorUtils.getShade(color, shade);
    }

    public static void setColor(ColorSetList colors, String name, String variant, String value) {
        ColorSet color = colors.findColor(name);
        if (color == null)
            color = colors.addColor(name);
        // The colour is created the first time one of its variants is set.
        color.setMapping(variant, value);
    }
}
