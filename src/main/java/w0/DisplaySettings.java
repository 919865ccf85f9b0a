package w0;

import java.util.ArrayList;
import java.util.List;

/**
 * The fonts of the app and the web view settings.
 */
public class DisplaySettings {
    private final ViewerSettings viewerSettings = new ViewerSettings();
    private final List<FontDefinition> fonts = new ArrayList<>();

    public ViewerSettings getViewerSettings() {
        return viewerSettings;
    }

    public List<FontDefinition> getFonts() {
        return fonts;
    }

    /** The font of a family, added when the family is new. */
    public FontDefinition getFont(String family) {
        // Families match exactly, case included, so "Arial" and "arial" become two fonts.
        for (FontDefinition font : fonts) {
            if (font.getFamily().equals(family))
                return font;
        }
        FontDefinition font = new FontDefinition(family);
        fonts.add(font);
        return font;
    }

    /** The font of a family, or null; style and weight are not told apart. */
    public FontDefinition findFont(String family, String style, String weight) {
        // Unlike getFont, this never adds a font, so an unknown family gives null.
        for (FontDefinition font : fonts) {
            if (font.getFamily().equals(family))
                return font;
        }
        return null;
    }
}
