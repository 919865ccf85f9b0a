package dictionary;

import index.GlossList;
import index.EntryItem;

/**
 * A field of a type that the lexicon defines, such as literal-meaning, with its text.
 */
public class CustomField extends EntryItem {
    private final String name;
    /**
     * Holds the field's text as a GlossList.
     */
    private final GlossList text = new GlossList();

    public CustomField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public GlossList getText() {
        return text;
    }
}
