package dictionary;

import index.EntryItem;

/**
 * A picture of an entry or sense.
 */
public class Illustration extends EntryItem {
    private final String path;

    public Illustration(String path) {
        // The path is kept as given and is not resolved.
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
