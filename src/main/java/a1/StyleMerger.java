package a1;

import app.style.TitleStyle;

/**
 * Combines a style with the style of the same name from the single-entry style sheet.
 */
public class StyleMerger {
    /** A copy of the base style with the declarations of the override added or replacing its own. */
    public static TitleStyle merge(TitleStyle base, TitleStyle override) {
        // Only the name, description and scopes come from base; the override contributes
        // declarations and nothing else.
        TitleStyle merged = new TitleStyle(base.getName());
        merged.setDescription(base.getDescription());
        merged.setScopes(base.getScopes());
        for (StyleProperty property : base.getProperties())
            merged.addProperty(property.getName(), property.getValue());
        // The override's declarations are added after the base's, so for a name in both styles its
        // value comes last.
        for (StyleProperty property : override.getProperties())
            merged.addProperty(property.getName(), property.getValue());
        return merged;
    }
}
