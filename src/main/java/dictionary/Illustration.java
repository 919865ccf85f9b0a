package dictionary;

import index.IndexEntry;

/**
 * A picture of an entry or sense.
 */
public class Illustration extends IndexEntry {
    private final String path;

    public Illustration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
