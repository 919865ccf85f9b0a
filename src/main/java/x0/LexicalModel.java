package x0;

import java.util.HashMap;

/**
 * A resource file of a writing system (a lexical model, or a keyboard) with its traits.
 */
public class LexicalModel extends HashMap<String, String> {
    /**
     * Held apart from the map entries, so clear() or put() never changes the file name.
     */
    private String filename;

    public LexicalModel(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
