/*
 * Holds field entries searched in order. findOrAdd returns the first entry matching type and text,
 * ignoring case, or appends a new one, so calls with "Note" and "note" share one entry.
 */
package app.style;

import java.util.ArrayList;

public class FieldEntryList extends ArrayList<FieldEntry> {

    public FieldEntry findOrAdd(FieldType type, String text) {
        // Null text becomes empty, so comparison and the new entry's label setup get a real
        // string.
        if (text == null) { text = ""; }
        FieldEntry field = findByTypeAndText(type, text);
        if (field == null) {
            field = new FieldEntry(type, text);
            add(field);
        }
        return field;
    }

    public FieldEntry findByType(FieldType type) {
        for (FieldEntry fieldEntry : this) {
            if (fieldEntry.getType() == type) {
                return fieldEntry;
            }
        }
        return null;
    }

    public FieldEntry findByTypeAndText(FieldType type, String text) {
        for (FieldEntry fieldEntry : this) {
            if (fieldEntry.getType() == type && fieldEntry.getText().equalsIgnoreCase(text)) {
                return fieldEntry;
            }
        }
        return null;
    }
}
