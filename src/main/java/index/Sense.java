package index;

import app.task.WritingSystem;
import dictionary.TraitList;

/**
 * A sense of an entry: its number, part of speech, glosses (with the reversal and definition
 * texts that the index uses instead of a gloss) and its items. All items of a sense go to its
 * fields, where notes can move around the examples; the extra fields stay empty unless filled.
 */
public class Sense
{
  private Entry entry;
  private String id;
  /**
   * Empty, not null, until set.
   */
  private String number = "";
  private final ReferenceEntry partOfSpeech = new ReferenceEntry();
  private final GlossList glosses = new GlossList();
  private final GlossList altGlosses = new GlossList();
  private final GlossList fallbackGlosses = new GlossList();
  private final EntryList fields = new EntryList();
  private final EntryList extraFields = new EntryList();
  private final TraitList traits = new TraitList();

  public Entry getEntry() { return entry; }
  public void setEntry(Entry value) { entry = value; }
  public String getId() { return id; }
  public void setId(String value) { id = value; }
  public String getNumber() { return number; }
  public void setNumber(String value) { number = value; }
  public ReferenceEntry getPartOfSpeech() { return partOfSpeech; }
  public void setGrammaticalInfo(String value) { partOfSpeech.setValue(value); }
  public TraitList getTraits() { return traits; }
  public GlossList getGlosses() { return glosses; }
  public boolean hasAltGlosses() { return !altGlosses.isEmpty(); }
  public GlossList getAltGlosses() { return altGlosses; }
  /**
   * Reversal texts are kept in the same list as the alternative glosses.
   */
  public GlossList getReversal() { return altGlosses; }
  public boolean hasFallbackGlosses() { return !fallbackGlosses.isEmpty(); }
  public GlossList getFallbackGlosses() { return fallbackGlosses; }
  public boolean hasFields() { return !fields.isEmpty(); }
  public EntryList getFields() { return fields; }
  /**
   * Another name for the fields list.
   */
  public EntryList getMainItems() { return fields; }
  public boolean hasExtraFields() { return !extraFields.isEmpty(); }
  public EntryList getExtraFields() { return extraFields; }
  /**
   * Another name for the extra fields list.
   */
  public EntryList getOtherItems() { return extraFields; }
  /**
   * Fixed for every sense: items always go to its own fields, never shared with the entry.
   */
  public boolean usesMainItems() { return true; }
  public boolean sharesEntryItems() { return false; }

  /** A second gloss in the same writing system is joined to the first with "; ". */
  public void addGloss(WritingSystem field, String text) { append(glosses, field, text); }
  public void addReversal(WritingSystem field, String text) { append(altGlosses, field, text); }
  public void addDefinition(WritingSystem field, String text) { append(fallbackGlosses, field, text); }

  private static void append(GlossList list, WritingSystem field, String text)
  {
    String old = list.get(field);
    // Relies on get giving an empty string, not null, when the writing system has no text yet.
    // Adding "a" then "b" gives "a; b".
    list.put(field, old.isEmpty() ? text : old + "; " + text);
  }

  public Example addExample()
  {
    Example example = new Example();
    // Examples join the fields in the order they are added, among the other items.
    fields.add(example);
    return example;
  }

  /** The gloss in a writing system, or the definition when the sense has no gloss there. */
  public String getGloss(WritingSystem field)
  {
    String gloss = glosses.get(field);
    // The definition may be empty as well, and then so is the result.
    return gloss.isEmpty() ? fallbackGlosses.get(field) : gloss;
  }
}
