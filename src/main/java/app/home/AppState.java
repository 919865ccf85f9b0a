package app.home;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;
import dict.render.DictionaryHtmlRenderer;
import dictionary.io.TabDataParser;
import index.Headword;
import index.IndexBuilder;
import index.IndexItem;
import index.SearchResult;

/**
 * What the screens share while the app runs: the entry and index headword on show, and the
 * loading of indexes and pages.
 */
public class AppState {
    private final IndexBuilder dictionary;
    private final Repository repository;
    private final AssetManager assets;
    private SearchResult currentEntry;
    private Headword currentIndexItem;

    public AppState(IndexBuilder dictionary, Repository repository, AssetManager assets) {
        this.dictionary = dictionary;
        this.repository = repository;
        this.assets = assets;
    }

    public DictionaryHtmlRenderer getHtmlBuilder(IndexBuilder dictionary, String language) {
        return repository.createRenderer(dictionary, language);
    }

    public SearchResult getCurrentEntry() {
        return currentEntry;
    }

    public void setCurrentEntry(SearchResult entry) {
        currentEntry = entry;
    }

    public Headword getCurrentIndexItem() {
        return currentIndexItem;
    }

    /** Shows a headword of an index: the positions it points to become senses or entries. */
    public void setCurrentIndexItem(IndexItem index, Headword headword) {
        currentIndexItem = headword;
        dictionary.resolveIndexes(index, headword);
    }

    public void prepareEntry(SearchResult entry) {
        dictionary.loadEntry(entry);
    }

    /**
     * Loads an index from the reversal file that its writing system names, in place of the
     * headwords made from glosses; an index without a file keeps those.
     */
    public void loadIndex(IndexItem index) {
        String file = index.getField().getReversalFilename();
        if (file.isEmpty()) {
            index.setLoaded(true);
            return;
        }
        try (InputStream stream = assets.open(file)) {
            index.getItems().clear();
            new TabDataParser(dictionary).parse(index, stream);
        } catch (IOException e) {
            index.setLoaded(true);
        }
    }
}
