package index;

import java.util.ArrayList;
import java.util.List;

import dictionary.EntryLink;
import dictionary.TraitList;

/**
 * A dictionary entry: its headwords (lexical unit) and citation forms, senses, the items before
 * and after the senses, its homonym number, its position among all entries and among the main
 * entries, and the main entry of a subentry.
 */
public class Entry
{
  private String guid;
  private int index;
  /**
   * Stays -1 unless collectMainEntries numbers the entry as a main entry, so subentries and
   * entries without a headword keep it.
   */
  private int mainIndex = -1;
  /**
   * The homonym number; 0 means the entry has none.
   */
  private int order;
  /**
   * -1 means no main entry id. isSubentry counts any value of 0 or more.
   */
  private int mainEntryId = -1;
  private boolean resolved;
  private boolean complete;
  private Entry mainEntry;
  private String rawHtml;
  private final GlossList headwords = new GlossList();
  private final GlossList citation = new GlossList();
  private final List<Sense> senses = new ArrayList<Sense>();
  private final EntryList fieldsBefore = new EntryList();
  private final EntryList fieldsAfter = new EntryList();
  private final TraitList traits = new TraitList();

  public String getGuid() { return guid; }
  public void setGuid(String value) { guid = value; }
  public int getIndex() { return index; }
  public void setIndex(int value) { index = value; }
  public int getMainIndex() { return mainIndex; }
  public void setMainIndex(int value) { mainIndex = value; }
  public boolean isResolved() { return resolved; }
  public void setResolved(boolean value) { resolved = value; }
  public boolean isComplete() { return complete; }
  public void setComplete(boolean value) { complete = value; }
  /** A complete entry is not filled again by a later load. */
  public boolean isReadOnly() { return complete; }
  public GlossList getHeadwords() { return headwords; }
  /**
   * Returns the same list as getHeadwords.
   */
  public GlossList getLexicalUnit() { return headwords; }
  public GlossList getCitation() { return citation; }
  public TraitList getTraits() { return traits; }

  /** The homonym number, 0 when the entry has none. */
  public int getHomonymNumber() { return order; }
  public boolean hasHomonymNumber() { return order > 0; }
  public void setOrder(int value) { order = value; }

  public Entry getMainEntry() { return mainEntry; }
  public void setMainEntry(Entry value) { mainEntry = value; }
  /**
   * The id alone makes a subentry, even before its main entry is set.
   */
  public boolean isSubentry() { return mainEntry != null || mainEntryId >= 0; }
  public void setMainEntryId(int value) { mainEntryId = value; }

  /** True when a subentry link of this entry leads to the other entry. */
  public boolean hasSubentry(Entry other)
  {
    for (EntryItem e : fieldsAfter)
      if (e instanceof EntryLink && ((EntryLink) e).getSubEntry() == other)
        return true;
    return false;
  }

  public boolean hasSenses() { return !senses.isEmpty(); }
  public List<Sense> getSenses() { return senses; }
  public Sense getSense(int i) { return senses.get(i); }

  public Sense addSense()
  {
    Sense sense = new Sense();
    // The back-link is set before the sense joins the list.
    sense.setEntry(this);
    senses.add(sense);
    return sense;
  }

  public boolean hasFieldsBefore() { return !fieldsBefore.isEmpty(); }
  public EntryList getFieldsBefore() { return fieldsBefore; }
  public boolean hasFieldsAfter() { return !fieldsAfter.isEmpty(); }
  public EntryList getFieldsAfter() { return fieldsAfter; }

  /** Entries of a FLEx XHTML export carry their page as HTML; others have none. */
  public boolean isRawHtml() { return rawHtml != null; }
  public String getRawHtml() { return rawHtml; }
  public void setRawHtml(String value) { rawHtml = value; }

  public boolean hasAlternateForms() { return citation.hasTerm(); }
  public GlossList getAlternateForms() { return citation; }
  public boolean hasParent() { return mainEntry != null; }
  public Object getParent() { return mainEntry; }
  public String getHeadword(app.task.WritingSystem writingSystem) { return headwords.get(writingSystem); }

  /** The first headword text. */
  public String getName() { return headwords.getFirstTerm(); }

  /** The first pronunciation among the items before the senses, or null. */
  public dictionary.Pronunciation getPronunciation()
  {
    for (EntryItem e : fieldsBefore)
      if (e instanceof dictionary.Pronunciation)
        return (dictionary.Pronunciation) e;
    return null;
  }

  /**
   * No number for a single sense; one part of speech with numbered senses when all senses share
   * it; otherwise the part of speech of each sense beside its number.
   */
  public SenseNumbering getSenseNumbering()
  {
    if (senses.size() <= 1)
      return SenseNumbering.NO_SENSE_NUMBER;
    // Example: parts of speech noun, noun give ONE_PART_OF_SPEECH_MANY_SENSE_NUMBERS; noun, verb
    // give PART_OF_SPEECH_PER_SENSE_NUMBER.
    String first = senses.get(0).getPartOfSpeech().getValue();
    for (Sense sense : senses)
    {
      String value = sense.getPartOfSpeech().getValue();
      // Null values count as equal, so senses that all lack a part of speech share one.
      if (first == null ? value != null : !first.equals(value))
        return SenseNumbering.PART_OF_SPEECH_PER_SENSE_NUMBER;
    }
    return SenseNumbering.ONE_PART_OF_SPEECH_MANY_SENSE_NUMBERS;
  }

  public String getTextIn(app.task.WritingSystem writingSystem) { return headwords.get(writingSystem); }

  /** An entry without senses that stands for its main entry. */
  public boolean isReference() { return senses.isEmpty() && mainEntry != null; }
  /**
   * Returns the same object as getParent.
   */
  public Object getTarget() { return mainEntry; }

  /**
   * The glosses of the senses in the summary writing system (the one whose summary-gloss
   * preference is on), joined by "; ", each after its part of speech in braces when asked for.
   */
  public String getSummary(task.WritingSystemList writingSystems, boolean showPartOfSpeech)
  {
    app.task.WritingSystem summary = null;
    // There is no break, so when several writing systems are marked the last one wins.
    for (app.task.WritingSystem writingSystem : writingSystems)
      if (writingSystem.getPrefs().getBoolean("summary-gloss"))
        summary = writingSystem;
    StringBuilder text = new StringBuilder();
    // With no summary writing system the result is the empty string.
    if (summary != null)
    {
      for (Sense sense : senses)
      {
        String gloss = sense.getGloss(summary);
        // Senses with an empty gloss are skipped and add no separator.
        if (gloss.isEmpty())
          continue;
        if (text.length() > 0)
          text.append("; ");
        // Only a sense with a part of speech gets braces. Example: glosses "dog" and "hound" with
        // part of speech n give "{n} dog; {n} hound".
        if (showPartOfSpeech && sense.getPartOfSpeech().hasValue())
          text.append('{').append(sense.getPartOfSpeech().getValue()).append("} ");
        text.append(gloss);
      }
    }
    return text.toString();
  }
}
