package dictionary;

import index.CrossReference;
import index.SearchResult;

/**
 * A link between a main entry and one of its subentries. Kind 1 is written in the main entry
 * ("subentry"), kind 2 in the subentry ("_component-lexeme"); the entry that the reference names
 * is filled in once the whole file is read.
 */
public class EntryLink extends CrossReference {
    private final int kind;
    private SearchResult mainEntry;
    private SearchResult subEntry;

    public EntryLink(String ref, SearchResult mainEntry, SearchResult subEntry, int kind) {
        super(ref, "");
        this.mainEntry = mainEntry;
        this.subEntry = subEntry;
        this.kind = kind;
    }

    public String getRef() {
        return getTarget();
    }

    public int getKind() {
        return kind;
    }

    public SearchResult getMainEntry() {
        return mainEntry;
    }

    public void setMainEntry(SearchResult mainEntry) {
        this.mainEntry = mainEntry;
    }

    public SearchResult getSubEntry() {
        return subEntry;
    }

    public void setSubEntry(SearchResult subEntry) {
        this.subEntry = subEntry;
    }

    public void setType(String type) {
        setName(type);
    }

    public void setTraits(java.util.List<Trait> traits) {
        getTraits().clear();
        getTraits().addAll(traits);
    }

    /** A subentry is shown under its main entry once the link has found it. */
    public boolean isShown() {
        return subEntry != null;
    }
}
