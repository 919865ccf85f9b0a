package dictionary;

import index.CrossReference;
import index.Entry;

/**
 * A link between a main entry and one of its subentries. Kind 1 is written in the main entry
 * ("subentry"), kind 2 in the subentry ("_component-lexeme"); the entry that the reference names
 * is filled in once the whole file is read.
 */
public class EntryLink extends CrossReference {
    private final int kind;
    private Entry mainEntry;
    private Entry subEntry;

    public EntryLink(String ref, Entry mainEntry, Entry subEntry, int kind) {
        // The reference is stored as the target, and the type (kept as the name) starts empty
        // until setType is called.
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

    public Entry getMainEntry() {
        return mainEntry;
    }

    public void setMainEntry(Entry mainEntry) {
        this.mainEntry = mainEntry;
    }

    public Entry getSubEntry() {
        return subEntry;
    }

    public void setSubEntry(Entry subEntry) {
        this.subEntry = subEntry;
    }

    public void setType(String type) {
        // The type is stored as the cross reference's name.
        setName(type);
    }

    public void setTraits(java.util.List<Trait> traits) {
        // This replaces the traits rather than adding to them.
        getTraits().clear();
        getTraits().addAll(traits);
    }

    /** A subentry is shown under its main entry once the link has found it. */
    public boolean isShown() {
        // A link whose subentry was never found is not shown.
        return subEntry != null;
    }
}
