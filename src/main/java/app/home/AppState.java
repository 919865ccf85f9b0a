package app.home;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

import app.audio.FileFinder;
import app.base.FileStore;
import dictionary.widget.DictionaryFileFinder;
import dict.render.DictionaryHtmlRenderer;
import dictionary.io.TabDataParser;
import index.Headword;
import index.Lexicon;
import index.ReversalIndex;
import index.Entry;

/**
 * What the screens share while the app runs: the entry and index headword on show, and the
 * loading of indexes and pages.
 */
public class AppState {
    private Lexicon dictionary;
    private final Repository repository;
    private final Context context;
    /**
     * Made for the lexicon current at first use; a later setDictionary does not replace it.
     */
    private FileFinder fileFinder;
    private Entry currentEntry;
    private Headword currentIndexItem;

    public AppState(Lexicon dictionary, Repository repository, Context context) {
        this.dictionary = dictionary;
        this.repository = repository;
        this.context = context;
    }

    public void setDictionary(Lexicon dictionary) {
        this.dictionary = dictionary;
    }

    /** The finder of media files on the device, made on first use. */
    public FileFinder getFileFinder() {
        if (fileFinder == null)
            fileFinder = new DictionaryFileFinder(context, dictionary, new FileStore(context, dictionary));
        return fileFinder;
    }

    public DictionaryHtmlRenderer getHtmlBuilder(Lexicon dictionary, String language) {
        return repository.createRenderer(dictionary, language);
    }

    public Entry getCurrentEntry() {
        return currentEntry;
    }

    public void setCurrentEntry(Entry entry) {
        currentEntry = entry;
    }

    public Headword getCurrentIndexItem() {
        return currentIndexItem;
    }

    /** Shows a headword of an index: the positions it points to become senses or entries. */
    public void setCurrentIndexItem(ReversalIndex index, Headword headword) {
        currentIndexItem = headword;
        // Resolves against the current dictionary, which setDictionary may have replaced.
        dictionary.resolveIndexes(index, headword);
    }

    public void prepareEntry(Entry entry) {
        dictionary.loadEntry(entry);
    }

    /**
     * Loads an index from the reversal file that its writing system names, in place of the
     * headwords made from glosses; an index without a file keeps those.
     */
    public void loadIndex(ReversalIndex index) {
        String file = index.getWritingSystem().getReversalFilename();
        // An empty file name means the index keeps its gloss headwords and counts as loaded.
        if (file.isEmpty()) {
            index.setLoaded(true);
            return;
        }
        try (InputStream stream = context.getAssets().open(file)) {
            // Cleared only after the file has opened, so a missing file keeps the gloss headwords.
            index.clearItems();
            new TabDataParser(dictionary).parse(index, stream);
        } catch (IOException e) {
            // A read error still marks the index loaded; if parsing failed partway, the items read
            // before the failure remain.
            index.setLoaded(true);
        }
    }
}
