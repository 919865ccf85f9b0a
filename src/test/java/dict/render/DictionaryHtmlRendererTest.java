/*
 * Tests of the HTML made by DictionaryHtmlRenderer, which Repository.createRenderer builds for
 * English over a freshly loaded sample dictionary. Each test renders an entry, an index headword,
 * a results list or the about text, then checks for exact HTML fragments. englishHeadword finds an
 * index word by the position of its key in the first reversal index.
 */
package dict.render;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import app.home.Repository;
import dictionary.Pronunciation;
import index.Headword;
import index.Lexicon;
import index.ReversalIndex;
import index.SampleDictionary;
import index.Entry;

public class DictionaryHtmlRendererTest {
    private Lexicon dictionary;
    private DictionaryHtmlRenderer renderer;

    @Before
    public void load() throws IOException {
        dictionary = SampleDictionary.load();
        renderer = new Repository(dictionary).createRenderer(dictionary, "en");
    }

    private Headword englishHeadword(String text) {
        ReversalIndex english = dictionary.getReversalIndex(0);
        // A key that is missing gives -1 from indexOf, and that is passed on to getItem.
        return english.getItem(english.getKeys().indexOf(text));
    }

    @Test
    public void entryPageShowsTheWholeEntry() {
        String html = renderer.renderEntry(dictionary.findEntryById("kitab_1"));
        assertTrue(html.contains("<span class='entry-name-dhi'>kitāb</span>"));
        // Audio links use the A- prefix with the file path URL-encoded, so the slash becomes %2F.
        assertTrue(html.contains("<a href='A-audio%2Fkitab.wav'>"));
        assertTrue(html.contains("<span class='sense-number'>1</span>&nbsp;<span class='bullet'>&bull;</span>&nbsp;<span class='gloss-en'>book; volume</span>"));
        assertTrue(html.contains("<span class='sense-number'>2</span>&nbsp;<span class='bullet'>&bull;</span>&nbsp;<span class='gloss-en'>A list of names kept by an office.</span>"));
        assertTrue(html.contains("<span class='example-text-dhi'>ēu <span class=\"bold\">kitab</span> hoi</span>"));
        assertTrue(html.contains("<span class='example-translation-en'>This is a book.</span>"));
        assertTrue(html.contains("<span class='label'>Lit: </span><span class='field-en'>thing written</span>"));
        // A relation links to its target as E- followed by that entry's index.
        assertTrue(html.contains("<a href='E-" + dictionary.findEntryById("pustak_2").getIndex() + "'><span class='relation-text-dhi'>pustak</span></a>"));
        assertTrue(html.contains("<span class='variant-dhi'>kitabgelai</span>"));
        assertTrue(html.contains("<span class='subentry-name-dhi'>kitab ghar</span>"));
        // Style rules from the app definition are written into the page as CSS text.
        assertTrue(html.contains("span.entry-name-dhi { font-weight: bold; color: #000000; }"));
        assertTrue(html.contains("div.entry-block-single { margin: 8px; }"));
        // The entry dam_5 has a homonym number, which is rendered as the subscript 2.
        assertTrue(renderer.renderEntry(dictionary.findEntryById("dam_5")).contains("<span class='entry-homonym-index'><sub>2</sub></span>"));
    }

    @Test
    public void pronunciationFormWithoutAWritingSystemIsShown() {
        Entry kitab = dictionary.findEntryById("kitab_1");
        ((Pronunciation) kitab.getFieldsBefore().get(0)).getForm().put(null, "kitap");
        assertTrue(renderer.renderEntry(kitab).contains("[kitap]"));
    }

    @Test
    public void fieldLabelsStandAboveOrBesideAsConfigured() {
        String html = renderer.renderEntry(dictionary.findEntryById("kitab_1"));
        // The note's label stands above it in a label-line div of its own, while the synonym label
        // is set inline before the link.
        assertTrue(html.contains("<div class='label-line'><span class='label'>Encyclopedic info:</span></div>"
                + "<div class='note-line'><span class='note-en'>A word borrowed from a neighbouring language.</span></div>"));
        assertTrue(html.contains("<div class='relation-line'><span class='label'>Synonym: </span><a href="));
    }

    @Test
    public void indexHeadwordShowsTheEntriesItPointsTo() {
        // library points to a single entry, so the whole entry is shown in an entry block. book
        // points to two entries, so only links to them are shown.
        String library = renderer.renderSearchResults(englishHeadword("library"));
        assertTrue(library.contains("<div class='entry-block-single'>"));
        assertTrue(library.contains("kitab ghar"));
        String book = renderer.renderSearchResults(englishHeadword("book"));
        assertTrue(book.contains("<a href='E-0'>kitāb</a>"));
        assertTrue(book.contains("<a href='E-1'>pustak</a>"));
        assertFalse(book.contains("<div class='entry-block-single'>"));
    }

    @Test
    public void resultsPageHighlightsTheSearchText() {
        // The pattern is set on the renderer and applies to every later render call.
        renderer.setHighlightPattern("book", 66);
        Entry pustak = dictionary.findEntryById("pustak_2");
        String html = renderer.renderEntries(Arrays.asList(pustak));
        assertTrue(html.contains("<span class='highlight'>book</span>"));
        // a text that starts with a hyphen keeps the hyphen on the line with what follows it
        pustak.getSense(0).getGlosses().put(dictionary.findWritingSystem("en"), "-book of songs");
        html = renderer.renderEntries(Arrays.asList(pustak));
        // The hyphen sits in a nowrap span next to the highlighted word.
        assertTrue(html.contains("<span style=\"white-space: nowrap;\">-</span><span class='highlight'>book</span> of songs"));
    }

    @Test
    public void aboutPageRendersTheAboutFile() throws IOException {
        String text;
        // The about file named in the app definition is read from the sample assets as UTF-8.
        try (InputStream stream = SampleDictionary.asset(dictionary.getAbout().getMessage())) {
            text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
        String html = renderer.renderAbout(text);
        assertTrue(html.contains("<body class=\"about\">"));
        assertTrue(html.contains("<div><h2>Dhimal Dictionary</h2></div>"));
        // The about page is wrapped in a body with the about class, the app name is shown as a
        // heading, and a half-height spacer line is added.
        assertTrue(html.contains("<div style='line-height:50%'>&nbsp;</div>"));
    }
}
