/*
 * Tests of ProjectConfigReader, which reads app-definition XML into a Lexicon and its
 * ViewerConfig. read(InputStream) gives the reader a fresh Lexicon before reading, so each call
 * fills its own dictionary. read(String) wraps a fragment in the app-definition root element, so a
 * test supplies only the elements it needs. One test reads the app's own appdef.xml asset and
 * checks many sections at once. The others each check one rule: ignored unknown elements, an added
 * default feature, translation fallback, merged legacy colours, elements placed by their parent,
 * audio-source ids and unknown menu-item types.
 */
package app.project.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import app.style.FieldEntry;
import app.style.FieldType;
import app.style.MoveTarget;
import app.style.OutputFormat;
import app.style.SensePosition;
import app.style.ViewerConfig;
import app.task.WritingSystem;
import app.task.SortMethod;
import app.ui.AccessMode;
import app.ui.LocalizedValues;
import index.Lexicon;

public class ProjectConfigReaderTest {
    private static Lexicon read(InputStream stream) throws IOException {
        Lexicon dictionary = new Lexicon();
        ProjectConfigReader reader = new ProjectConfigReader();
        // The reader writes into this Lexicon, so it must be set before read is called.
        reader.setProject(dictionary);
        reader.read(stream);
        return dictionary;
    }

    private static Lexicon read(String xml) throws IOException {
        // Wrapping in the root element means an empty fragment still gives a document the reader
        // accepts.
        return read(new ByteArrayInputStream(("<app-definition>" + xml + "</app-definition>").getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void sampleAppDefinitionFillsTheDictionary() throws IOException {
        Lexicon dictionary;
        // The path is resolved against the working directory, so the test expects to run from the
        // module root.
        try (InputStream stream = new FileInputStream("src/main/assets/appdef.xml")) {
            dictionary = read(stream);
        }
        ViewerConfig config = dictionary.getSettings();

        WritingSystem dhimal = dictionary.getFirstWritingSystem();
        assertEquals("dhi", dhimal.getCode());
        assertEquals("Dhimal", dhimal.getName());
        assertTrue(dhimal.isVernacular());
        assertEquals(SortMethod.ALPHABET, dhimal.getSorting().getSortMethod());
        // Dhimal sorts by alphabet, with two sort lines.
        assertEquals(2, dhimal.getSorting().getSortLines().size());
        WritingSystem english = dictionary.findWritingSystem("en");
        assertTrue(english.isAnalysis());
        assertEquals("reversal-en.txt", english.getReversalFilename());
        assertEquals(26, english.getAlphabet().size());
        assertEquals(1, dictionary.countMainItems());

        assertTrue(config.getPrefs().getBoolean("search"));
        assertTrue(config.getPrefs().getBoolean("share-app-link"));
        // Feature values can be read as numbers as well as booleans.
        assertEquals(30, config.getPrefs().getInt("omit-index-items-longer-than-number"));
        assertEquals("No matches found", config.getTranslations().lookup("Search_No_Matches_Found", "en"));
        assertEquals("Home", config.getTranslations().findValues("Menu_Home").getFirstValue());
        assertEquals("Dhimal Dictionary", dictionary.getAppNames().getValueFor("en"));

        assertEquals("bold", config.getStyles().getStyleValue("span.entry-name-dhi", "font-weight"));
        // ViewerConfig.getStyleValue gives the same style data as its style table, here for the
        // colour property.
        assertEquals("#000000", config.getStyleValue("span.entry-name-dhi", "color"));
        assertEquals("8px", config.getStyleSheet().getStyleValue("div.entry-block-single", "margin"));
        assertEquals("#3F51B5", config.resolveColor("ActionBarColor", "Normal"));
        assertTrue(config.getColorVariants().find("Dark").isEnabled());

        FieldEntry note = config.getOptions().findByTypeAndText(FieldType.NOTE, "encyclopedic");
        assertEquals("Encyclopedic info:", note.getLabel("en"));
        assertTrue(note.isLabelAbove());
        // The encyclopedic note is configured to move after the senses when it sits before them,
        // and its label stands above it.
        assertEquals(MoveTarget.MOVE_AFTER_SENSES, note.getMoveRules().getMoveTarget(SensePosition.BEFORE_SENSES));
        assertNotNull(config.getOptions().findByTypeAndText(FieldType.RELATION, "synonym"));

        assertEquals(2, dictionary.getAudioFiles().size());
        assertNotNull(dictionary.getAudioFiles().findItem("audio/kitab.wav"));
        assertEquals(1, config.getAudioSources().size());
        assertEquals(1, config.getMenuItems().size());
        assertEquals("Dhimal language", config.getMenuItems().get(0).resolveTitle("en"));
        assertEquals(AccessMode.ANY_DEVICE, config.getSecurity().getDeviceType());
        assertFalse(config.getExpiry().hasLimit());
        assertTrue(dictionary.getAbout().isEnabled());
        assertEquals("about.html", dictionary.getAbout().getMessage());
        assertEquals("dhimal.lift", dictionary.getLexiconDbFilename());
        assertEquals(OutputFormat.LIFT, dictionary.getMode());
        assertEquals("DejaVuSans.ttf", config.getDisplaySettings().getFont("DejaVu Sans").getFilename());
    }

    @Test
    public void unknownElementsAreIgnored() throws IOException {
        // The feature inside the unknown element is not applied, while the features element that
        // follows it still is.
        Lexicon dictionary = read("<no-such-element><feature name='x' value='y'/></no-such-element>"
                + "<features type='main'><feature name='search' value='false'/></features>");
        assertFalse(dictionary.getSettings().getPrefs().getBoolean("search"));
        // A feature that was never set reads as an empty string.
        assertEquals("", dictionary.getSettings().getPrefs().getString("x"));
    }

    @Test
    public void summaryGlossPartOfSpeechIsAddedOnlyWhenTheFileNeverNamesIt() throws IOException {
        // With no features given, summary-gloss-part-of-speech reads as true. When the file sets
        // it to false, it stays false.
        assertTrue(read("").getSettings().getPrefs().getBoolean("summary-gloss-part-of-speech"));
        Lexicon named = read("<features type='main'><feature name='summary-gloss-part-of-speech' value='false'/></features>");
        assertFalse(named.getSettings().getPrefs().getBoolean("summary-gloss-part-of-speech"));
    }

    @Test
    public void translationFallsBackToDefaultThenFirstValue() {
        // With only a French value, a request for German falls back to the first value. Once a
        // default is set, German gets the default and French still gets its own value.
        LocalizedValues values = new LocalizedValues();
        values.setValue("fr", "Chercher");
        assertEquals("Chercher", values.getValueOrDefault("de"));
        values.setValue(LocalizedValues.DEFAULT_KEY, "Search");
        assertEquals("Search", values.getValueOrDefault("de"));
        assertEquals("Chercher", values.getValueOrDefault("fr"));
    }

    @Test
    public void legacyBarColorsMergeIntoPrimaryColors() throws IOException {
        // Five colour mappings, each with a different value, show which names are merged and which
        // are kept.
        Lexicon dictionary = read("<colors type='main'>"
                + "<color name='PrimaryColor'><color-mapping theme='Normal' value='#111111'/></color>"
                + "<color name='ActionBarTopColor'><color-mapping theme='Normal' value='#222222'/></color>"
                + "<color name='ActionBarColor'><color-mapping theme='Normal' value='#333333'/></color>"
                + "<color name='PrimaryDarkColor'><color-mapping theme='Normal' value='#444444'/></color>"
                + "<color name='StatusBarColor'><color-mapping theme='Normal' value='#555555'/></color>"
                + "</colors>");
        ViewerConfig config = dictionary.getSettings();
        // ActionBarTopColor is removed, and its value #222222 replaces the #111111 of
        // PrimaryColor.
        assertNull(config.getColors().findColor("ActionBarTopColor"));
        assertEquals("#222222", config.getColors().getColor("PrimaryColor", "Normal"));
        // ActionBarColor no longer holds its own #333333. It holds the name PrimaryColor, so it
        // refers to that colour.
        assertEquals("PrimaryColor", config.getColors().getColor("ActionBarColor", "Normal"));
        // In the same way, StatusBarColor's #555555 replaces PrimaryDarkColor's value, and
        // StatusBarColor then refers to PrimaryDarkColor.
        assertEquals("#555555", config.getColors().getColor("PrimaryDarkColor", "Normal"));
        assertEquals("PrimaryDarkColor", config.getColors().getColor("StatusBarColor", "Normal"));
    }

    @Test
    public void elementsHandledByPositionLandWhereTheHandlerSays() throws IOException {
        // The same permission element lands in a different place depending on its parent. Inside
        // security it is a security permission, and at the top level it goes to the lexicon's
        // extras.
        Lexicon dictionary = read("<security mode='code'><permission>CAMERA</permission></security>"
                + "<font family='F'><display-name>Shown</display-name></font>"
                + "<permission>extra-one</permission>");
        assertEquals("CAMERA", dictionary.getSettings().getSecurity().getPermissions().get(0));
        assertEquals(AccessMode.CODE_REQUIRED, dictionary.getSettings().getSecurity().getDeviceType());
        assertEquals("Shown", dictionary.getSettings().getDisplaySettings().getFont("F").getDisplayName());
        assertEquals("extra-one", dictionary.getExtras().get(0));
    }

    @Test
    public void accessMethodsOfAnAudioSourceWithAnUnknownIdAreIgnored() throws IOException {
        Lexicon dictionary = read("<audio-source id='nowhere' type='download'><access-methods value='stream'/></audio-source>"
                + "<audio-source type='folder'><access-methods value='stream'/></audio-source>");
        // Two audio-source elements give one source in the settings.
        assertEquals(1, dictionary.getSettings().getAudioSources().size());
    }

    @Test
    public void menuItemOfUnknownTypeIsADefaultItem() throws IOException {
        // An unknown menu-item type still gives an item, with ShareType.DEFAULT.
        Lexicon dictionary = read("<menu-item type='telepathy'><title><translation lang='en'>X</translation></title></menu-item>");
        assertEquals(app.share.ShareType.DEFAULT, dictionary.getSettings().getMenuItems().get(0).getType());
    }
}
