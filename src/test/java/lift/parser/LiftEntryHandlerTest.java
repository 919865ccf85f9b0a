/*
 * Tests how lift XML and tab-separated index lines become a Lexicon: entries and senses, the order
 * of their fields, cross references, homonym numbers and reversal indexes. Each test builds its
 * lexicon either from the sample assets through SampleDictionary or from inline XML through the
 * private load helpers. Both paths read an app definition before the entries. The assertions check
 * the shape of the parsed model, often with assertSame, so references must resolve to the very
 * objects held by the lexicon.
 */
package lift.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import app.project.config.ProjectConfigReader;
import app.task.WritingSystem;
import dictionary.EntryLink;
import dictionary.Pronunciation;
import dictionary.Variant;
import dictionary.io.TabDataParser;
import index.CrossReference;
import index.Headword;
import index.Lexicon;
import index.ReversalIndex;
import index.NoteEntry;
import index.SampleDictionary;
import index.Entry;
import index.Example;
import index.Sense;

public class LiftEntryHandlerTest {
    /**
     * For tests that need no app definition parts: the config reader still runs, on an empty root
     * element.
     */
    private static Lexicon load(String entries) throws IOException {
        return load("", entries);
    }

    /** Reads an app definition with these parts, then the lexicon with these entries. */
    private static Lexicon load(String config, String entries) throws IOException {
        Lexicon dictionary = new Lexicon();
        ProjectConfigReader reader = new ProjectConfigReader();
        reader.setProject(dictionary);
        // Callers pass only the inner XML, and this line wraps it in the root element. The text is
        // encoded as UTF-8 bytes.
        reader.read(new ByteArrayInputStream(("<app-definition>" + config + "</app-definition>").getBytes(StandardCharsets.UTF_8)));
        LiftHandlerFactory lift = new LiftHandlerFactory();
        lift.setLexicon(dictionary);
        // Entries are read only after the app definition has been applied to the same lexicon, in
        // the same order SampleDictionary.load uses.
        lift.read(new ByteArrayInputStream(("<lift>" + entries + "</lift>").getBytes(StandardCharsets.UTF_8)));
        return dictionary;
    }

    @Test
    public void sampleLexiconLoadsIntoTheDictionary() throws IOException {
        Lexicon dictionary = SampleDictionary.load();
        WritingSystem dhi = dictionary.findWritingSystem("dhi");
        WritingSystem en = dictionary.findWritingSystem("en");

        // One parsed entry is not a main entry; kitabghar_3 below is a subentry.
        assertEquals(6, dictionary.getEntries().size());
        assertEquals(5, dictionary.getMainEntries().size());
        Entry kitab = dictionary.findEntryById("kitab_1");
        assertEquals("kitab", kitab.getHeadwords().getGloss(dhi));
        // Headword and citation form are kept apart: the headword has no macron and the citation
        // does.
        assertEquals("kitāb", kitab.getCitation().getGloss(dhi));
        assertEquals(2, dictionary.findEntryById("dam_5").getHomonymNumber());
        Entry kitabghar = dictionary.findEntryById("kitabghar_3");
        assertTrue(kitabghar.isSubentry());
        assertSame(kitab, kitabghar.getMainEntry());
        assertEquals("kitab ghar", kitabghar.getHeadwords().getGloss(dhi));
        assertNull(dictionary.findEntryById("old_7"));

        Sense sense = kitab.getSense(0);
        assertEquals("book; volume", sense.getGlosses().getGloss(en));
        assertEquals("A bound written work.", sense.getFallbackGlosses().getGloss(en));
        assertEquals("n", sense.getPartOfSpeech().getValue());
        // Field indexes are positional, with 0 the example and 2 the synonym. Reordering fields in
        // the sample or in the handler breaks these casts.
        Example example = (Example) sense.getFields().get(0);
        // Inline bold markup in the example text arrives as a span with class bold.
        assertEquals("ēu <span class=\"bold\">kitab</span> hoi", example.getText().getGloss(dhi));
        assertEquals("This is a book.", example.getTranslation().getGloss(en));
        assertEquals("audio/ex1.wav", example.getMedia().get(0).getFileName());
        CrossReference synonym = (CrossReference) sense.getFields().get(2);
        // The synonym must resolve to the same Entry object that findEntryById returns, not to a
        // copy.
        assertSame(dictionary.findEntryById("pustak_2"), synonym.getValue());

        // Fields before the senses hold the pronunciation first and then the variant.
        Pronunciation pronunciation = (Pronunciation) kitab.getFieldsBefore().get(0);
        assertEquals("audio/kitab.wav", pronunciation.getMedia().get(0).getFileName());
        Variant variant = (Variant) kitab.getFieldsBefore().get(1);
        assertEquals("kitabgelai", variant.getForms().getGloss(dhi));
        assertEquals("plural", variant.getTraits().getValue("paradigm"));
        // the encyclopedic note moves after the senses, as the app definition's field says
        NoteEntry note = (NoteEntry) kitab.getFieldsAfter().get(kitab.getFieldsAfter().size() - 1);
        assertEquals("encyclopedic", note.getText());
        // The subentry link comes first among the fields after the senses, and the moved note
        // comes last.
        EntryLink subentry = (EntryLink) kitab.getFieldsAfter().get(0);
        assertSame(kitabghar, subentry.getSubEntry());

        assertEquals(1, dictionary.countMainItems());
        ReversalIndex english = dictionary.getReversalIndex(0);
        assertSame(en, english.getWritingSystem());
        assertEquals("book", english.getItem(0).getText());
        // The English headword book is expected to point to two senses.
        assertEquals(2, english.getItem(0).getSenses().size());
        assertEquals("A list of names kept by an office.", kitab.getSense(1).getFallbackGlosses().getGloss(en));
        assertTrue(dictionary.getMainIndex().isBuilt());
    }

    @Test
    public void reversalIndexFileResolvesToSenses() throws IOException {
        Lexicon dictionary = SampleDictionary.load();
        // The index is built by hand instead of taken from the lexicon, so only the tab file fills
        // it.
        ReversalIndex index = new ReversalIndex(dictionary.findWritingSystem("en"), 0);
        try (InputStream stream = SampleDictionary.asset(dictionary.findWritingSystem("en").getReversalFilename())) {
            new TabDataParser(dictionary).parse(index, stream);
        }
        assertTrue(index.isLoaded());
        Headword book = index.getItem(0);
        // Items read from the file hold raw index refs. resolveIndexes turns them into senses, and
        // afterwards hasIndexRefs is false.
        dictionary.resolveIndexes(index, book);
        assertEquals("book", book.getText());
        assertSame(dictionary.findEntryById("kitab_1"), book.getSenses().get(0).getEntry());
        assertSame(dictionary.findEntryById("pustak_2"), book.getSenses().get(1).getEntry());
        assertFalse(book.hasIndexRefs());
    }

    @Test
    public void indexFileSkipsCommentsAndLinesWithoutTab() {
        // Neither a writing system nor a lexicon is needed here: the parse only splits lines and
        // does not resolve refs.
        ReversalIndex index = new ReversalIndex(null, 0);
        // Of the three lines only water\t5 becomes an item. The first starts with # and is skipped
        // even though it has a tab, and the second has no tab. The text after the tab, 5, stays as
        // unresolved refs.
        String data = "# comment\tnot a headword\nno tab here\nwater\t5\n";
        new TabDataParser(null).parse(index, new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
        assertEquals(1, index.getItemCount());
        assertEquals("water", index.getItem(0).getText());
        assertEquals("5", index.getItem(0).getIndexRefs());
    }

    @Test
    public void glossesAreSplitOnSemicolonsAndFilteredByOmitSettings() throws IOException {
        // The gloss splits on semicolons into four pieces: run, 2 jog, a blank, and a long phrase.
        // Only run is expected to survive as a reversal item.
        Lexicon dictionary = load("<entry id='a'><lexical-unit><form lang='dhi'><text>a</text></form></lexical-unit>"
                + "<sense><gloss lang='en'><text>run; 2 jog;  ; a very long gloss that is longer than thirty letters</text></gloss></sense></entry>");
        ReversalIndex english = dictionary.getReversalIndexes().find(dictionary.findWritingSystem("en"));
        assertEquals(1, english.getItemCount());
        assertEquals("run", english.getItem(0).getText());
    }

    @Test
    public void relationResolvesToASenseByItsIdAndToUnknownIdStaysUnresolved() throws IOException {
        // The first relation names an id that matches nothing. The second names the sense's own
        // id, so a sense can refer to itself.
        Lexicon dictionary = load("<entry id='a'><lexical-unit><form lang='dhi'><text>a</text></form></lexical-unit>"
                + "<sense id='a_s1'><gloss lang='en'><text>x</text></gloss><relation type='synonym' ref='nowhere'/>"
                + "<relation type='synonym' ref='a_s1'/></sense></entry>");
        CrossReference relation = (CrossReference) dictionary.getEntry(0).getSense(0).getFields().get(0);
        // An unknown ref leaves the cross reference without a value, but its raw target text is
        // kept.
        assertFalse(relation.hasValue());
        assertEquals("nowhere", relation.getTarget());
        CrossReference toSense = (CrossReference) dictionary.getEntry(0).getSense(0).getFields().get(1);
        assertSame(dictionary.getEntry(0).getSense(0), toSense.getValue());
    }

    @Test
    public void childrenOfADeletedEntryAreIgnored() throws IOException {
        // The deleted entry has a pronunciation, a variant and a main-entry link, and all of them
        // must be dropped along with it.
        Lexicon dictionary = load("<entry id='old' dateDeleted='2020-01-01'><pronunciation><form lang='dhi'><text>p</text></form></pronunciation>"
                + "<variant><form lang='dhi'><text>v</text></form></variant><main-entry id='1'/></entry><entry id='a'/>");
        assertEquals(1, dictionary.getEntries().size());
        // The following entry a gains none of the deleted entry's pronunciation or variant fields.
        assertFalse(dictionary.getEntry(0).hasFieldsBefore());
    }

    @Test
    public void entryTraitAfterASenseWithADefinitionBelongsToTheEntry() throws IOException {
        // The trait comes after a sense that has a definition, so it must attach to the entry, not
        // to that sense.
        Lexicon dictionary = load("<entry id='a'><sense><definition><form lang='en'><text>x</text></form></definition></sense>"
                + "<trait name='morph-type' value='stem'/></entry>");
        assertEquals("stem", dictionary.getEntry(0).getTraits().getValue("morph-type"));
    }

    @Test
    public void noteBeforeTheExampleOfItsSenseMovesAfterIt() throws IOException {
        // The field-move rule in the app definition moves usage notes found in senses to after the
        // examples, even though the note comes first in the XML.
        Lexicon dictionary = load("<fields><field type='note' name='usage' show='true'><field-move origin='in-senses' action='after-examples'/></field></fields>",
                "<entry id='a'><sense><note type='usage'><form lang='en'><text>n</text></form></note>"
                + "<example><form lang='dhi'><text>e</text></form></example></sense></entry>");
        Sense sense = dictionary.getEntry(0).getSense(0);
        assertTrue(sense.getFields().get(0) instanceof Example);
        assertEquals("usage", ((NoteEntry) sense.getFields().get(1)).getText());
    }

    @Test
    public void homonymNumbersComeFromPositiveOrder() throws IOException {
        // order 2 gives homonym number 2. Both order 0, which is not positive, and order x, which
        // is not a number, leave the entry without one.
        Lexicon dictionary = load("<entry id='a' order='2'/><entry id='b' order='0'/><entry id='c' order='x'/>");
        assertEquals(2, dictionary.getEntry(0).getHomonymNumber());
        assertFalse(dictionary.getEntry(1).hasHomonymNumber());
        assertFalse(dictionary.getEntry(2).hasHomonymNumber());
    }
}
