package dictionary;

import index.GlossList;
import index.IndexEntry;

/**
 * A pronunciation: its forms (one per writing system) and its audio files.
 */
public class Pronunciation extends IndexEntry {
    private final GlossList form = new GlossList();
    private final MediaList media = new MediaList();

    public GlossList getForm() {
        return form;
    }

    public MediaList getMedia() {
        return media;
    }
}
