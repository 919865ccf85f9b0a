package dictionary;

import index.GlossList;
import index.EntryItem;

/**
 * A variant form of an entry, with its traits (variant-type, paradigm, dialect).
 */
public class Variant extends EntryItem {
    private final GlossList forms = new GlossList();

    public GlossList getForms() {
        return forms;
    }

    public void addForm(app.task.WritingSystem form, String text) {
        // The text is stored under its writing system.
        forms.put(form, text);
    }
}
