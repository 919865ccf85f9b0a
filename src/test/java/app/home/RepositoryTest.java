/*
 * Plain JUnit tests of Repository.search on the sample dictionary, which is loaded afresh before
 * each test. The search helper builds a SearchQuery over the dictionary's search index and returns
 * the GUIDs of the entries found, in result order. The tests cover headword and gloss matches,
 * whole-word matching, accent matching and a search with no hits.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import app.search.SearchQuery;
import index.Lexicon;
import index.SampleDictionary;
import index.Entry;

public class RepositoryTest {
    private Lexicon dictionary;
    private Repository repository;

    @Before
    public void load() throws IOException {
        dictionary = SampleDictionary.load();
        repository = new Repository(dictionary);
    }

    private List<String> search(String text, boolean wholeWords, boolean matchAccents) {
        SearchQuery query = new SearchQuery(dictionary.getSearchIndex());
        query.setText(text);
        query.setWholeWords(wholeWords);
        query.setMatchAccents(matchAccents);
        query.setMode(66);
        List<String> ids = new ArrayList<>();
        for (Entry result : repository.search(query))
            ids.add(result.getGuid());
        return ids;
    }

    @Test
    public void searchFindsEntriesByHeadwordOrGloss() {
        // The capital B in Book still matches the gloss book.
        assertEquals(List.of("kitab_1", "pustak_2"), search("Book", true, false));
        assertEquals(List.of("dam_5"), search("breathe", false, false));
    }

    @Test
    public void wholeWordsRejectPartsOfWords() {
        // Without whole words, the prefix boo matches book. With whole words it matches nothing.
        assertEquals(List.of("kitab_1", "pustak_2"), search("boo", false, false));
        assertTrue(search("boo", true, false).isEmpty());
    }

    @Test
    public void accentsAreIgnoredUnlessTheyMustMatch() {
        // With accents ignored, kitāb also matches kitabghar_3. With accents required, only
        // kitab_1 is left.
        assertEquals(List.of("kitab_1", "kitabghar_3"), search("kitāb", false, false));
        assertEquals(List.of("kitab_1"), search("kitāb", false, true));
    }

    @Test
    public void noMatchGivesAnEmptyList() {
        assertTrue(search("zebra", false, false).isEmpty());
    }
}
