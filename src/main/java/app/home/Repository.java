package app.home;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.search.SearchQuery;
import dict.render.DictionaryHtmlRenderer;
import index.Lexicon;
import index.SearchIndex;
import index.Entry;
import util.StringUtils;

/**
 * The dictionary's data for the screens: searches, and renderers that make its pages.
 */
public class Repository {
    private final Lexicon dictionary;

    public Repository(Lexicon dictionary) {
        this.dictionary = dictionary;
    }

    /**
     * The entries whose headwords or glosses hold the query's text, in dictionary order. An
     * empty text finds nothing.
     */
    public List<Entry> search(SearchQuery query) {
        List<Entry> results = new ArrayList<>();
        SearchIndex index = query.getIndex();
        // Without text, the list comes back empty and the index is not built.
        if (StringUtils.hasText(query.getText())) {
            // The index is built on the first search with text, from the dictionary's keys.
            if (!index.isBuilt())
                index.build(dictionary.getIndexKeys());
            Pattern pattern = query.toPattern();
            // Index position i is taken as entry i, so the keys must be in entry order.
            for (int i = 0; i < index.size(); i++) {
                // find, not matches, so the text may sit anywhere in the key. The accents flag
                // picks which form of the key is searched.
                if (pattern.matcher(index.getKey(i, query.isMatchAccents())).find())
                    results.add(dictionary.getEntry(i));
            }
        }
        return results;
    }

    /** A renderer of the dictionary's pages with labels and interface strings in the language. */
    public DictionaryHtmlRenderer createRenderer(Lexicon dictionary, String language) {
        DictionaryHtmlRenderer renderer = new DictionaryHtmlRenderer(language);
        renderer.setDictionary(dictionary);
        renderer.setTranslations(dictionary.getConfig().getTranslations(), language);
        return renderer;
    }

    public void loadResult(Entry result) {
        dictionary.loadEntry(result);
    }

    /** The id of the first main entry: its position among all entries. */
    public String getDefaultId() {
        Entry first = dictionary.getMainEntry(0);
        // With no main entry, the id is "0".
        return String.valueOf(first != null ? first.getIndex() : 0);
    }

    public EntryPages loadEntries(Lexicon dictionary, String language) {
        return new EntryPages(dictionary, createRenderer(dictionary, language));
    }

    /** Makes the page of an entry from its id. */
    public static class EntryPages {
        private final Lexicon dictionary;
        private final DictionaryHtmlRenderer renderer;

        EntryPages(Lexicon dictionary, DictionaryHtmlRenderer renderer) {
            this.dictionary = dictionary;
            this.renderer = renderer;
        }

        public String render(String id) {
            // The id is the entry's position as text, the same form getDefaultId gives.
            Entry entry = dictionary.getEntry(StringUtils.toInt(id));
            // The entry is loaded before rendering, so its content is there for the page.
            dictionary.loadEntry(entry);
            return renderer.renderEntry(entry);
        }
    }
}
