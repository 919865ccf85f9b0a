/*
 * Describes one display field of a dictionary entry: its type, source text, per-language labels,
 * display properties and move rules. The constructor seeds default properties and then derives
 * labels and the active and visible flags from the text. getLabel gives a label only while the
 * field is active.
 */
package app.style;

import app.ui.AttributeMap;
import app.ui.LocalizedValue;
import app.ui.SettingsMap;
import util.StringUtils;

public class FieldEntry {

    private boolean active;
    private AttributeMap labels;
    private FieldType type;
    private String text;
    private SettingsMap properties;
    private MoveRuleList moveRules;
    private boolean visible = true;

    public FieldEntry(FieldType type, String text) {
        this.type = type;
        this.text = text;
        labels = new AttributeMap();
        active = true;

        // create display properties
        properties = new SettingsMap();
        properties.put("before-item", "");
        properties.put("after-item", "");
        properties.put("label-position", "beside");

        moveRules = new MoveRuleList();

        // set up labels
        initLabels();
    }

    /**
     * The first branch that fits wins. Some tests use the raw text, others fieldKey with
     * underscores and hyphens removed, so "Literal_Meaning" and "literal-meaning" both match
     * LiteralMeaning. For example, "gloss" falls to the last branch and gets "Gloss:", while an
     * empty text gets no label.
     */
    private void initLabels() {
        // set labels if necessary
        String fieldKey = text.replace("_", "");
        fieldKey = fieldKey.replace("-", "");

        if (text.equalsIgnoreCase("ref")) {
            labels.put("default", "See also:");
            labels.put("fr", "Voir aussi :");

        } else if (fieldKey.equalsIgnoreCase("LiteralMeaning")) {
            labels.put("default", "Lit:");

        } else if (text.equalsIgnoreCase("main")) {
            labels.put("default", "See main entry:");

        } else if (fieldKey.equalsIgnoreCase("minorentry")) {
            labels.put("default", "See also:");
            labels.put("fr", "Voir aussi :");

        } else if (text.equalsIgnoreCase("_component-lexeme")) {
            labels.put("default", "See:");
            labels.put("fr", "Voir :");

        } else if (text.equalsIgnoreCase("encyclopedic")) {
            // Only active is cleared here; visible stays true, unlike the ImportResidue case that
            // clears both.
            active = false;

        } else if (fieldKey.equalsIgnoreCase("ImportResidue")) {
            visible = false;
            active = false;

        } else if (fieldKey.equalsIgnoreCase("ScientificName")) {
            active = false;

        } else if (fieldKey.equalsIgnoreCase("SummaryDefinition")) {
            active = false;

        } else if (text.equalsIgnoreCase("NO ESPECIFICADO")) {
            active = false;

        } else if (type == FieldType.VARIANT && text.equalsIgnoreCase("(Default)")) {
            labels.put("default", "Variant:");

        } else if (text.length() > 0) {
            // Upper-cases only the first character, e.g. "note" becomes "Note:".
            String t = text.substring(0,1).toUpperCase() + text.substring(1);
            labels.put("default", t + ":");
        }
    }

    // return label, if any, for specified language
    public LocalizedValue findLabel(String label, String lang) {
        return labels.find(label, lang);
    }

    // return selected properties collection
    public SettingsMap getProperties() {
        return properties;
    }

    // return field type
    public FieldType getType() {
        return type;
    }

    public String getLabel(String language) {
        // return label for language code if found, or default
        String label = "";
        // Tries the exact language code first, then the default label; an inactive field returns
        // an empty string.
        if (isActive()) {
            label = labels.get(language);
            if (StringUtils.isEmpty(label)) {
                label = labels.getDefault();
            }
        }
        return label;
    }

    public MoveRuleList getMoveRules() {
        return moveRules;
    }

    public String getText() {
        return text;
    }

    public boolean isLabelAbove() {
        // Exact comparison, so any value other than "above", including the initial "beside",
        // counts as beside.
        return getProperties().get("label-position").equals("above");
    }
    public boolean isLabelBeside() {
        return !isLabelAbove();
    }
    public boolean isActive() {
        return active;
    }
    public boolean isVisible() {
        return visible;
    }
    public void setActive(boolean value) { active = value; }
    public void setVisible(boolean value) { visible = value; }

}
