package dictionary;

import index.GlossList;
import index.EntryItem;

/**
 * A pronunciation: its forms (one per writing system) and its audio files.
 */
public class Pronunciation extends EntryItem {
    private final GlossList form = new GlossList();
    private final MediaList media = new MediaList();

    public GlossList getForm() {
        return form;
    }

    public MediaList getMedia() {
        return media;
    }

    /** The forms of the pronunciation, one per writing system. */
    public GlossList getParts() {
        // This returns the same list as getForm.
        return form;
    }

    public boolean hasText() {
        return form.hasTerm();
    }

    public boolean hasAudioFiles() {
        return !media.isEmpty();
    }

    public MediaList getAudioFiles() {
        // This returns the same list as getMedia.
        return media;
    }

    public boolean hasAudioFile() {
        return hasAudioFiles();
    }

    public String getAudioFile() {
        // hasAudioFile() must be true first, because an empty list throws
        // IndexOutOfBoundsException here.
        return media.get(0).getFileName();
    }
}
