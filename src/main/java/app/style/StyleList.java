/*
 * Finds and edits styles by scanning the list in order, so each finder returns the first match
 * except findLastStyle, which returns the last. Names and descriptions are compared exactly, with
 * case. New styles go at the end, except titles, which insertTitleStyle may place anywhere.
 * getOrAdd and applyLabel add a style only when none matches, but createStyle always adds one, so
 * duplicates are possible.
 */
package app.style;

import java.util.ArrayList;

/**
 * An ordered list of styles. Styles with a selector hold CSS; styles made from a title or a
 * description alone are headings that group the styles after them.
 */
public class StyleList extends ArrayList<TitleStyle> {
    /**
     * Headings made by createStyle(description) have the name "", so findStyle("") returns the
     * first of them.
     */
    public TitleStyle findStyle(String name) {
        for (TitleStyle style : this) {
            if (style.getName().equals(name))
                return style;
        }
        return null;
    }

    public TitleStyle findStyleByDescription(String description) {
        for (TitleStyle style : this) {
            if (style.getDescription().equals(description))
                return style;
        }
        return null;
    }

    public TitleStyle getOrAdd(String name) {
        TitleStyle style = findStyle(name);
        if (style == null) {
            style = new TitleStyle(name);
            add(style);
        }
        return style;
    }

    public TitleStyle createStyle(String name, String description, String css, String kind) {
        TitleStyle style = new TitleStyle(name);
        style.setDescription(description);
        style.setCss(css);
        style.setKind(kind);
        add(style);
        return style;
    }

    /** A heading: a style with a description and no selector. */
    public TitleStyle createStyle(String description) {
        return createStyle("", description, "", "");
    }

    public TitleStyle addStyle(String name, String description, String css, String outputDir) {
        TitleStyle style = createStyle(name, description, css, "");
        style.setOutputDir(outputDir);
        return style;
    }

    public TitleStyle addTitleStyle(String title) {
        return insertTitleStyle(size(), title);
    }

    public TitleStyle insertTitleStyle(int index, String title) {
        TitleStyle style = new TitleStyle(title);
        style.setTitle(true);
        // Later styles shift up one place, and an index below 0 or above size() throws
        // IndexOutOfBoundsException.
        add(index, style);
        return style;
    }

    public boolean containsTitleStyle(String outputDir, String title) {
        for (TitleStyle style : this) {
            // Compares the title against each style's name, not its description, with the output
            // directory also required to match.
            if (style.getOutputDir().equals(outputDir) && style.getName().equals(title))
                return true;
        }
        return false;
    }

    public boolean containsStyleEnding(String outputDir, String suffix) {
        return findFirstStyle(outputDir, suffix) != null;
    }

    public TitleStyle findFirstStyle(String outputDir, String suffix) {
        for (TitleStyle style : this) {
            if (style.getOutputDir().equals(outputDir) && style.getName().endsWith(suffix))
                return style;
        }
        return null;
    }

    public TitleStyle findLastStyle(String outputDir, String suffix) {
        // Each later match overwrites found, so the last match in list order is returned, or null
        // when none matches.
        TitleStyle found = null;
        for (TitleStyle style : this) {
            if (style.getOutputDir().equals(outputDir) && style.getName().endsWith(suffix))
                found = style;
        }
        return found;
    }

    public void removeStyle(TitleStyle style) {
        // TitleStyle shows no equals override, so this removes only this very instance, and only
        // its first occurrence.
        remove(style);
    }

    /** Adds a heading with this description unless there is one. */
    public void applyLabel(String description) {
        if (findStyleByDescription(description) == null)
            createStyle(description);
    }

    /** The value of a property of an enabled style, or null. */
    public String getStyleValue(String name, String property) {
        TitleStyle style = findStyle(name);
        // Null covers three cases: no such style, a disabled style, or a style without the
        // property.
        return (style != null && style.isEnabled()) ? style.getPropertyValue(property) : null;
    }
}
