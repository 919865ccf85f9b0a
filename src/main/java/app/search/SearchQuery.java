package app.search;

import java.util.regex.Pattern;

import index.SearchIndex;

/**
 * A search of the dictionary: the text, whether it must match whole words and accents, and the
 * regular expression flags of the match (the mode), over the dictionary's search index.
 */
public class SearchQuery {
    private final SearchIndex index;
    private String text = "";
    private boolean wholeWords;
    private boolean matchAccents;
    /**
     * The text is matched without regard to case across all of Unicode, not only ASCII. setMode
     * replaces both flags.
     */
    private int mode = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;

    public SearchQuery(SearchIndex index) {
        this.index = index;
    }

    public SearchIndex getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isWholeWords() {
        return wholeWords;
    }

    public void setWholeWords(boolean wholeWords) {
        this.wholeWords = wholeWords;
    }

    public boolean isMatchAccents() {
        return matchAccents;
    }

    public void setMatchAccents(boolean matchAccents) {
        this.matchAccents = matchAccents;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The regular expression flags of the match. */
    public int getOptions() {
        return mode;
    }

    /**
     * The pattern that finds the text in the index: the text itself, or the text between word
     * boundaries for whole words; without accents unless they must match.
     */
    public Pattern toPattern() {
        // ROOT keeps the lowercasing the same on every device, so a Turkish locale does not change
        // how "I" is lowered.
        String term = text.trim().toLowerCase(java.util.Locale.ROOT);
        if (!matchAccents)
            term = SearchIndex.removeMarks(term);
        // Quoted so that characters such as "." or "(" in the text match literally.
        String quoted = Pattern.quote(term);
        // Lookarounds are used instead of \b so that letters, marks and digits all count as parts
        // of a word. With whole words on, "an" does not match inside "and".
        String regex = wholeWords ? "(?<![\\p{L}\\p{M}\\p{N}])" + quoted + "(?![\\p{L}\\p{M}\\p{N}])" : quoted;
        return Pattern.compile(regex, mode);
    }
}
