/*
 * Describes one share menu entry: a share type, per-language titles, descriptions and URLs, and a
 * group of nested items. Each resolve method picks text for a language through the shared resolve
 * helper, trying the language key, then the default key, then the map's own default.
 */
package app.share;

import app.util.TextChecks;

import app.ui.AttributeMap;
import app.ui.RangeGroup;

public class MenuLink {
    /**
     * Starts as DEFAULT, so getType returns null only if setType was given null.
     */
    private ShareType type = ShareType.DEFAULT;
    private final AttributeMap titles = new AttributeMap();
    private final AttributeMap descriptions = new AttributeMap();
    private final AttributeMap urls = new AttributeMap();

    private final RangeGroup items = new RangeGroup("menu-item");

    // Falls back to the default-key entry, then to the map's default value.
    private String resolve (AttributeMap attrs, String lang) {
        String str = attrs.get(lang);
        if (TextChecks.isBlank(str)) {
            str = attrs.get(AttributeMap.DEFAULT_KEY);
        }

        // Blank entries fall through as well as missing ones, so an empty title for "fr" still
        // yields the default-key title, and a blank default-key entry yields the map's default.
        return (TextChecks.isBlank(str) ? attrs.getDefault() : str);
    }

    public RangeGroup getItems() {
        return items;
    }

    public String resolveDescription (String lang) {
        return resolve(this.descriptions, lang);
    }

    public AttributeMap getDescriptions() {
        return descriptions;
    }

    public String resolveUrl (String lang) {
        return resolve(this.urls, lang);
    }

    public AttributeMap getUrls() {
        return urls;
    }

    public String resolveTitle (String lang) {
        return resolve(this.titles, lang);
    }

    public AttributeMap getTitles() {
        return titles;
    }

    public ShareType getType() {
        return type;
    }

    public boolean hasItems () {
        return !items.isEmpty();
    }

    public void setType (ShareType type) {
        this.type = type;
    }
}
