package w0;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A font of the app: its family name, its file and format, and extra CSS properties for its
 * font face.
 */
public class FontDefinition {
    private final String family;
    /**
     * Text fields start as "", so until a setter stores null the getters give "" rather than null.
     */
    private String fontName = "";
    private String displayName = "";
    private String filename = "";
    private String format = "";
    /**
     * Insertion order is kept, so properties come out in the order added; adding one again
     * replaces its value.
     */
    private final Map<String, String> properties = new LinkedHashMap<>();

    public FontDefinition(String family) {
        this.family = family;
    }

    public String getFamily() {
        return family;
    }

    public String getFontName() {
        return fontName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFilename() {
        return filename;
    }

    public String getFormat() {
        return format;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void addProperty(String property, String value) {
        properties.put(property, value);
    }

    /** Whether the font's text runs right to left, as its "direction" property says. */
    public boolean isRightToLeft() {
        // Comparing from the literal means a missing property gives false instead of throwing;
        // case is ignored.
        return "rtl".equalsIgnoreCase(properties.get("direction"));
    }
}
