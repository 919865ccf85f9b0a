package colors;

import java.util.ArrayList;
import java.util.List;

import u0.ColorMapping;

/**
 * A named colour with one value per colour variant (Normal, Sepia, Dark).
 */
public class ColorSet {
    private final String name;
    /**
     * setMapping keeps this list to at most one mapping per variant.
     */
    private final List<ColorMapping> mappings = new ArrayList<>();
    private boolean builtIn;

    public ColorSet(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<ColorMapping> getMappings() {
        return mappings;
    }

    /**
     * Variant names are matched exactly and case-sensitively. Returns null when the variant is not
     * found.
     */
    public ColorMapping findMapping(String theme) {
        for (ColorMapping mapping : mappings) {
            if (mapping.getTheme().equals(theme))
                return mapping;
        }
        return null;
    }

    /** The value for the variant, or "" when it has none. */
    public String getValue(String theme) {
        ColorMapping mapping = findMapping(theme);
        // A missing variant gives "", which callers cannot tell apart from an empty value.
        return (mapping != null) ? mapping.getValue() : "";
    }

    /**
     * An existing variant gets its value replaced, so the same variant is never added twice.
     */
    public void setMapping(String theme, String value) {
        ColorMapping mapping = findMapping(theme);
        if (mapping != null)
            mapping.setValue(value);
        else
            mappings.add(new ColorMapping(theme, value));
    }

    /** Takes over every variant value of the other colour. */
    public void copyFrom(ColorSet other) {
        // Variants found only in this colour are kept. The name and builtIn are left unchanged.
        for (ColorMapping mapping : other.getMappings())
            setMapping(mapping.getTheme(), mapping.getValue());
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    public void setBuiltIn(boolean builtIn) {
        this.builtIn = builtIn;
    }
}
