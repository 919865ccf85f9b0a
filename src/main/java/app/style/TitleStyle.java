package app.style;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import a1.LineMode;
import a1.StyleProperty;
import a1.StyleType;
import styles.StyleScope;
import u0.CssSource;

/**
 * A named style: a CSS selector (or, for a heading, a title only) with its declarations.
 */
public class TitleStyle {
    private final String name;
    private String description = "";
    private String category = "";
    private String kind = "";
    private String outputDir = "";
    private StyleType type = StyleType.NONE;
    private EnumSet<StyleScope> scopes = EnumSet.noneOf(StyleScope.class);
    private final List<StyleProperty> properties = new ArrayList<>();
    private boolean builtIn;
    private boolean title;
    private boolean enabled = true;
    private boolean modified;

    public TitleStyle(String name) {
        // A null name becomes "", which toCss treats as having no rule.
        this.name = (name != null) ? name : "";
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getOutputDir() {
        return outputDir;
    }

    public List<StyleProperty> getProperties() {
        return properties;
    }

    public StyleProperty findProperty(String property) {
        for (StyleProperty p : properties) {
            // Names match without regard to case, and the first match wins.
            if (p.getName().equalsIgnoreCase(property))
                return p;
        }
        return null;
    }

    public boolean hasProperty(String property) {
        return findProperty(property) != null;
    }

    public String getPropertyValue(String property) {
        StyleProperty p = findProperty(property);
        return (p != null) ? p.getValue() : null;
    }

    /** Sets a declaration, replacing the value of one with the same name. */
    public void addProperty(String property, String value) {
        StyleProperty p = findProperty(property);
        // A replaced declaration keeps its place in the list and the case of its first name.
        if (p != null)
            p.setValue(value);
        else
            properties.add(new StyleProperty(property, value));
        // Marked modified even when the value is unchanged. Only setCss with nothing to parse
        // leaves the flag as it was.
        modified = true;
    }

    /** Replaces all declarations with those of a CSS text such as "color: red; margin: 0". */
    public void setCss(String css) {
        properties.clear();
        if (css != null) {
            for (String declaration : css.split(";")) {
                int colon = declaration.indexOf(':');
                // A part with no colon, or with nothing before it, is skipped. The value keeps any
                // later colons, so "background: url(a:b)" gives the value "url(a:b)".
                if (colon > 0)
                    addProperty(declaration.substring(0, colon).trim(), declaration.substring(colon + 1).trim());
            }
        }
    }

    public EnumSet<StyleScope> getScopes() {
        return scopes;
    }

    /**
     * The style as a CSS rule, with colour names given in the theme's colours and Android "sp"
     * sizes as "px". Empty for a title, a disabled style, or a style outside the scope.
     */
    public String toCss(CssSource source, String theme, LineMode lineMode, StyleScope scope) {
        // An empty set of scopes means the style applies in every scope.
        if (name.isEmpty() || title || !enabled || (!scopes.isEmpty() && !scopes.contains(scope)))
            return "";
        String separator = (lineMode == LineMode.MULTI_LINE) ? "\n    " : " ";
        StringBuilder css = new StringBuilder(name).append(" {");
        for (StyleProperty p : properties) {
            // Only a number followed by "sp" changes, so "14sp" becomes "14px" and a word such as
            // "display" is untouched.
            String value = source.resolve(p.getValue(), theme).replaceAll("(\\d)sp\\b", "$1px");
            css.append(separator).append(p.getName()).append(": ").append(value).append(';');
        }
        // On one line, a style "p" with color red gives "p { color: red; }".
        return css.append(lineMode == LineMode.MULTI_LINE ? "\n}" : " }").toString();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    public boolean isModified() {
        return modified;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }

    public void setType(StyleType type) {
        this.type = type;
    }

    public void setScopes(EnumSet<StyleScope> scopes) {
        // The set is kept as given, so later changes the caller makes to it show here.
        this.scopes = scopes;
    }

    /** A title groups the styles after it in a list of styles; it is no CSS rule. */
    public void setTitle(boolean title) {
        this.title = title;
    }

    public void setBuiltIn(boolean builtIn) {
        this.builtIn = builtIn;
    }

    /** A default style is one the app supplies itself, as a built-in one is. */
    public void setDefault(boolean isDefault) {
        // There is no separate default flag. This sets builtIn.
        setBuiltIn(isDefault);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /** The number in a property's value, as 18 for "18px"; 0 when there is none. */
    public int getInt(String property) {
        return util.StringUtils.toInt(getPropertyValue(property), 0);
    }
}
