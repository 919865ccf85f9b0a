package app.task;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import app.ui.CodePointCounter;
import app.ui.LocalizedValues;
import app.ui.Prefs;
import app.ui.TextDirection;

/**
 * A writing system of the dictionary, named by its code (a language tag such as "en" or
 * "dhi-fonipa"): its roles, display names, font, alphabet, sort order, reversal index file and
 * preferences.
 */
public class WritingSystem {
    private final String code;
    /**
     * getFlags returns this live set, so changes through it change the writing system's roles.
     */
    private EnumSet<WritingSystemType> flags = EnumSet.noneOf(WritingSystemType.class);
    /**
     * A new writing system starts selected and indexed; selected also answers isChecked and
     * isEnabled.
     */
    private boolean selected = true;
    private boolean indexed = true;
    private boolean primary;
    private TextDirection textDirection = TextDirection.LEFT_TO_RIGHT;
    private String fontFamily = "";
    /**
     * In percent of the normal size, so 100 leaves text unchanged.
     */
    private int fontRelativeSize = 100;
    private String keyboardId = "";
    private String alphabet = "";
    private String inputButtons = "";
    private String ignoreChars = "";
    private String reversalFilename = "";
    private final LocalizedValues displayNames = new LocalizedValues();
    private final LocalizedValues abbreviations = new LocalizedValues();
    private final SortSettings sorting = new SortSettings();
    private final Prefs prefs = new Prefs();
    private final CodePointCounter codePointCounter = new CodePointCounter();

    public WritingSystem(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return code;
    }

    /** The language tag of the writing system. */
    public String getLanguage() {
        return code;
    }

    /** The display name in a language, else in the default language; "" when there is none. */
    public String getName(String language) {
        String name = displayNames.getValueOrDefault(language);
        return (name != null) ? name : "";
    }

    /** The display name in the default language, or the code when there is none. */
    public String getName() {
        // Unlike getName(language), an empty name also falls back to the code, so this never
        // returns "".
        String name = displayNames.getValueOrDefault(LocalizedValues.DEFAULT_KEY);
        return (name != null && !name.isEmpty()) ? name : code;
    }

    public EnumSet<WritingSystemType> getFlags() {
        return flags;
    }

    public void setFlags(EnumSet<WritingSystemType> flags) {
        // Copied into a new set, so later changes to the caller's set do not reach this one; a
        // null argument throws.
        this.flags = EnumSet.noneOf(WritingSystemType.class);
        this.flags.addAll(flags);
    }

    public void addFlag(WritingSystemType flag) {
        flags.add(flag);
    }

    public void addType(WritingSystemType type) {
        addFlag(type);
    }

    public boolean isVernacular() {
        return flags.contains(WritingSystemType.VERNACULAR);
    }

    public boolean isAnalysis() {
        // Analysis here means having the GLOSS role.
        return flags.contains(WritingSystemType.GLOSS);
    }

    /** The writing system the translations call "custom". */
    public boolean isCustom() {
        // The code must match exactly, case included.
        return code.equals("custom");
    }

    /** A writing system only of the interface has no text in the dictionary. */
    public boolean isHidden() {
        // True for an interface-only writing system and for one with no roles at all.
        return !isVernacular() && !isAnalysis();
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isChecked() {
        return selected;
    }

    public boolean isEnabled() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isIndexed() {
        return indexed;
    }

    public boolean showsIndex() {
        // Needs both the index switch and the GLOSS role; since indexed starts true, every gloss
        // writing system shows an index until it is turned off.
        return isIndexed() && isAnalysis();
    }

    public boolean includesEntries() {
        return isVernacular();
    }

    public boolean includesGlosses() {
        return isAnalysis();
    }

    public void setIndexed(boolean indexed) {
        this.indexed = indexed;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public TextDirection getTextDirection() {
        return textDirection;
    }

    public void setTextDirection(TextDirection textDirection) {
        this.textDirection = textDirection;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    /** The size of the text in percent of the normal size. */
    public int getTextScale() {
        return fontRelativeSize;
    }

    /** Text as it is compared when looking words up: lower case, without the ignored characters. */
    public String normalize(String text) {
        // Locale.ROOT keeps lowering the same on every device, whatever its language.
        String result = text.toLowerCase(Locale.ROOT);
        for (int i = 0; i < ignoreChars.length(); i++) {
            char c = ignoreChars.charAt(i);
            // Whitespace in ignoreChars is skipped, so the characters may be listed with spaces
            // between them without spaces being removed from the text. With "- '" the text "Ab-c
            // d'e" becomes "abc de".
            if (!Character.isWhitespace(c))
                result = result.replace(String.valueOf(c), "");
        }
        return result;
    }

    public int getFontRelativeSize() {
        return fontRelativeSize;
    }

    public void setFontRelativeSize(int fontRelativeSize) {
        this.fontRelativeSize = fontRelativeSize;
    }

    public void setKeyboardId(String keyboardId) {
        this.keyboardId = keyboardId;
    }

    public LocalizedValues getDisplayNames() {
        return displayNames;
    }

    public LocalizedValues getAbbreviations() {
        return abbreviations;
    }

    /** The letters of the alphabet, as the app definition lists them separated by spaces. */
    public List<String> getAlphabet() {
        List<String> letters = new ArrayList<>();
        // Trimming first keeps a leading space from giving an empty first letter; the check below
        // drops the single "" that an empty alphabet splits into. " a  b ch " gives [a, b, ch].
        for (String letter : alphabet.trim().split("\\s+")) {
            if (!letter.isEmpty())
                letters.add(letter);
        }
        return letters;
    }

    public void setAlphabet(String alphabet) {
        this.alphabet = alphabet;
    }

    public String getInputButtons() {
        return inputButtons;
    }

    public void setInputButtons(String inputButtons) {
        this.inputButtons = inputButtons;
    }

    public String getIgnoreChars() {
        return ignoreChars;
    }

    public void setIgnoreChars(String ignoreChars) {
        this.ignoreChars = ignoreChars;
    }

    public String getReversalFilename() {
        return reversalFilename;
    }

    public void setReversalFilename(String reversalFilename) {
        this.reversalFilename = reversalFilename;
    }

    public SortSettings getSorting() {
        return sorting;
    }

    /** The writing system's own preferences, such as summary-gloss. */
    public Prefs getPrefs() {
        return prefs;
    }

    public Prefs getPreferences() {
        return prefs;
    }

    /** How often each character occurs in the texts of this writing system. */
    public CodePointCounter getCodePointCounter() {
        return codePointCounter;
    }

    public void setGloss(boolean gloss) {
        // Only the GLOSS role is touched; the other roles are kept.
        if (gloss)
            flags.add(WritingSystemType.GLOSS);
        else
            flags.remove(WritingSystemType.GLOSS);
    }

    /** True once the writing system is known as vernacular or as a gloss language. */
    public boolean hasFormType() {
        return isVernacular() || isAnalysis();
    }

    public void addFormType(WritingSystemType type) {
        addFlag(type);
    }

    public boolean isReady() {
        return hasFormType();
    }

    /** A writing system of headwords is registered once it is marked vernacular. */
    public boolean isRegistered() {
        return isVernacular();
    }

    /** A writing system of recordings, such as "dhi-Zxxx-x-audio": its texts are file names. */
    public boolean isAudio() {
        // Matches "-x-audio" anywhere in the code, and case must match.
        return code.contains("-x-audio");
    }

    /** Headwords and examples are written in the main writing systems: the vernacular ones. */
    public boolean isMain() {
        return isVernacular();
    }
}
