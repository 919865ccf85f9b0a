package u0;

import app.text.BookConfig;

/**
 * Gives the CSS value of a style value: colour names become the colour of the theme.
 */
public class CssSource {
    private final BookConfig config;

    public CssSource(BookConfig config) {
        this.config = config;
    }

    public String resolve(String value, String theme) {
        // The configuration does the lookup; this class only carries it.
        return config.resolveColor(value, theme);
    }
}
