package index;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.form.QuestionList;
import app.style.FieldEntry;
import app.style.FieldType;
import app.style.MoveTarget;
import app.style.OutputFormat;
import app.style.SensePosition;
import app.style.StyleRules;
import app.style.ViewerConfig;
import app.task.WritingSystem;
import app.task.WritingSystemType;
import task.WritingSystemList;
import app.text.Book;
import app.text.BookConfig;
import app.ui.LinkList;
import app.ui.Prefs;
import app.ui.AudioSourceList;
import app.ui.StylesheetList;
import app.ui.TagList;
import session.DataFileSession;
import util.StringUtils;

/**
 * The dictionary: its entries and senses, addressed by list position, and entries also by guid;
 * its writing systems, and one reversal index for each analysis writing system.
 */
public class Lexicon extends Book implements DataFileSession
{
  // processing options
  private String omitChars;
  private boolean enabled = true;
  private int maxItemLength = 0; // 0 until read from preferences, -1 for no limit

  private final ViewerConfig settings = new ViewerConfig();
  private OutputFormat mode = OutputFormat.LIFT;

  private final List<Entry> entries = new ArrayList<Entry>(100);
  private final List<Sense> senses = new ArrayList<Sense>(100);
  private final List<Entry> mainEntries = new ArrayList<Entry>(100);
  private final WritingSystemList writingSystems = settings.getWritingSystems();
  private final ReversalIndexList indexes = new ReversalIndexList();

  /**
   * Hashtable accepts no null keys or values, so addEntry stores only non-empty guids.
   */
  private final Hashtable<String, Entry> entriesById = new Hashtable<String, Entry>(); // entries indexed by guid
  private final Hashtable<String, Sense> sensesById = new Hashtable<String, Sense>(); // senses indexed by guid

  private final Pattern numberPattern = Pattern.compile("(\\d+)");

  private TagList options = new TagList();
  private List<Object> messages = new ArrayList<Object>();
  private LinkList mainLinks = new LinkList();
  private final AudioSourceList audioFiles = new AudioSourceList();
  private final StylesheetList stylesheets = new StylesheetList();
  private String lexiconDbFilename = "";
  private String source = "";
  private final OriginalTexts originalTexts = new OriginalTexts();
  private final SearchIndex mainIndex = new SearchIndex();

  /** Characters that exclude an index item when it starts with one of them */
  private String getOmitChars()
  {
    // Built once and cached, so preference changes after the first call are not seen. With both
    // options set and chars "-(", the result is "-(0123456789".
    if (omitChars == null)
    {
      omitChars = "";
      if (getSettings().getPrefs().hasBoolean("omit-index-items-starting-with"))
        omitChars += getSettings().getPrefs().getString("omit-index-items-starting-with-chars");
      if (getSettings().getPrefs().hasBoolean("omit-index-items-starting-with-digit"))
        omitChars += "0123456789";
    }
    return omitChars;
  }

  /**
   * Three passes in a fixed order: before-senses notes, notes inside each sense, then after-senses
   * notes. One scratch list t collects the items moved in each pass.
   */
  private void reorderEntry(Entry entry)
  {
    // Fix ordering of note fields according to their move targets
    EntryList t = new EntryList();

    // Move fields before senses that belong after senses
    if (entry.hasFieldsBefore())
    {
      for (EntryItem e : entry.getFieldsBefore())
      {
        // Items other than notes and cross-references get no move rule and stay where they are.
        FieldEntry fe = findNote(e);
        if (fe != null)
        {
          MoveTarget target = fe.getMoveRules().getMoveTarget(SensePosition.BEFORE_SENSES);
          // Only MOVE_AFTER_SENSES acts here. Other targets, and notes with no match, stay in
          // place.
          switch (target)
          {
            case MOVE_AFTER_SENSES:
              // Moved notes go after the existing after-senses items, in the order they were
              // found.
              entry.getFieldsAfter().addEntry(e);
              t.add(e);
          }
        }
      }

      // Remove moved items
      for (EntryItem e : t)
        entry.getFieldsBefore().remove(e);
      // Removal waits until the loop ends so the list being iterated is not changed. Clearing t
      // lets the after-senses pass start empty.
      t.clear();
    }

    // Move entry field note inside senses to before/after
    if (entry.hasSenses())
    {
      for (Sense r : entry.getSenses())
      {
        if (r.hasFields())
        {
          // Stays -1 when no Example is present. Notes are queued before examples only after an Example
          // has been seen, so s is never -1 when beforeSense is non-null.
          int positionOfFirstSenseTask = -1;
          // Without an Example in the sense, no note inside it is moved.
          boolean canMoveInSenses = r.getFields().canMove();
          List<EntryItem> beforeSense = null;
          List<EntryItem> afterSense = null;
          int i = 0;
          // Becomes true at the first Example and stays true. So "after" moves take only notes that
          // precede every Example, and "before" moves take only notes that follow one.
          boolean sense = false;
          for (EntryItem e : r.getFields())
          {
            // Get field note
            FieldEntry fe = findNote(e);

            // Remember location of items
            if (e instanceof Example)
            {
              if (positionOfFirstSenseTask < 0)
                positionOfFirstSenseTask = i;
              sense = true;
            }

            // Move entry field note inside senses to before or after
            if (fe != null)
            {
              MoveTarget target = fe.getMoveRules().getMoveTarget(SensePosition.IN_SENSES);
              switch (target)
              {
                case MOVE_BEFORE_EXAMPLES:
                  // Move before first example
                  if (sense && canMoveInSenses)
                  {
                    if (beforeSense == null)
                      beforeSense = new EntryList();
                    beforeSense.add(e);
                  }
                  break;
                case MOVE_AFTER_EXAMPLES:
                  // Move after last example
                  if (!sense && canMoveInSenses)
                  {
                    if (afterSense == null)
                      afterSense = new EntryList();
                    afterSense.add(e);
                  }
                  break;
              }
            }
            i++;
          }

          // Move before first example
          int s = positionOfFirstSenseTask;
          if (beforeSense != null)
          {
            int n = 0;
            for (EntryItem e : beforeSense)
            {
              // Example: [A, Ex, N] with N moving before the examples: s is 1, and N is removed
              // and put at 1, giving [A, N, Ex]. Queued notes all follow the first example, so
              // removing them never shifts s.
              r.getFields().remove(e);
              r.getFields().add(s + n, e);
              n++;
            }
          }

          // Move after last example
          if (afterSense != null)
          {
            // Example: [N, Ex1, Ex2] with N moving after the examples: removal gives [Ex1, Ex2],
            // the last Example is at 1, and N goes to 2.
            r.getFields().removeAll(afterSense);
            // Rescanned because the before-moves above and the removals may have shifted positions.
            i = 0;
            // An Example is still present here, because canMove was true and only notes were
            // removed, so lastSense always ends on a real Example.
            int lastSense = 0;
            for (EntryItem e : r.getFields())
            {
              if (e instanceof Example)
                lastSense = i;
              i++;
            }
            s = lastSense;
            int n = 1;
            for (EntryItem e : afterSense)
            {
              r.getFields().add(s + n, e);
              n++;
            }

          }
        }
      }
    }

    // Move entry field note after senses to before senses section
    if (entry.hasFieldsAfter())
    {
      // Runs after the first pass, so notes just moved after the senses are checked again against
      // their AFTER_SENSES target.
      for (EntryItem e : entry.getFieldsAfter())
      {
        FieldEntry fe = findNote(e);
        if (fe != null)
        {
          MoveTarget target = fe.getMoveRules().getMoveTarget(SensePosition.AFTER_SENSES);
          switch (target)
          {
            case MOVE_BEFORE_SENSES:
              // Appended after the existing before-senses items, in the order found.
              entry.getFieldsBefore().add(e);
              t.add(e);
          }
        }
      }

      // Remove moved items
      for (EntryItem e : t)
        entry.getFieldsAfter().remove(e);
      // Clearing t leaves it empty for the next call.
      t.clear();
    }
  }

  // Convert cross-reference guids and keys to linked records
  private void resolveRelation(EntryItem e)
  {
    if (e instanceof CrossReference)
    {
      CrossReference xref = (CrossReference) e;
      String guid = xref.getTarget();
      Object to = null;

      // Get cross-reference integer index
      boolean valid = StringUtils.isInteger(StringUtils.isNotEmpty(guid) ? guid.substring(1) : "");
      if (valid)
      {
        int index = StringUtils.toInt(guid);
        if (guid.startsWith("E"))
          to = getEntry(index);
        else if (guid.startsWith("S"))
          to = getSense(index);
      }

      // Get cross reference guid
      if (to == null)
        to = findEntryById(guid);

      // Get cross reference key
      if (to != null)
        xref.setValue(to);
      else
      {
        // sensesById is filled only in finishImport, so calls made before it find no sense guids.
        if (sensesById != null)
          to = sensesById.get(guid);
        if (to != null)
          xref.setValue(to);
      }
    }
  }

  // Add a reverse gloss index entry
  private void addGlossTerms(WritingSystem field, Sense ref, String gloss)
  {
    // The header for a field is created the first time that field has a gloss.
    ReversalIndex itemHeader = getReversalIndexes().find(field);
    if (itemHeader == null)
      itemHeader = addReversalIndex(field);

    // Split on ';' into separate terms
    String value = StringUtils.normalize(gloss.trim());
    // Example: "run; jog;" gives "run" and "jog". Each token is trimmed, and empty tokens are
    // dropped in addGlossTerm.
    if (value.contains(";"))
    {
      String[] tokens = StringUtils.split(value, ';');
      for (String token : tokens)
        addGlossTerm(ref, itemHeader, token);
    }
    else
      addGlossTerm(ref, itemHeader, value);
  }

  private void addGlossTerm(Sense ref, ReversalIndex itemHeader, String value)
  {
    value = value.trim();
    // The empty check must come first: isIndexable reads the first character.
    if (StringUtils.isNotEmpty(value))
    {
      if (isIndexable(value))
        itemHeader.addTerm(value, ref);
    }
  }

  // Match note to field item values
  private FieldEntry findNote(EntryItem e)
  {
    if (e instanceof NoteEntry)
    {
      NoteEntry en = (NoteEntry) e;
      // A note matches a field option by type NOTE and its text; a cross-reference matches by type
      // RELATION and its name.
      return getSettings().getOptions().findByTypeAndText(FieldType.NOTE, en.getText());
    }
    else
    {
      if (e instanceof OtherEntry)
      {
        // Other fields never get a move rule, so reorderEntry leaves them in place.
        return null;
      }
      else if (e instanceof CrossReference)
      {
        CrossReference cr = (CrossReference) e;
        return getSettings().getOptions().findByTypeAndText(FieldType.RELATION, cr.getName());
      }
      else
        return null;
    }
  }

  /** Main headword entries */
  public List<Entry> getMainEntries()
  {
    return mainEntries;
  }

  /** First dictionary item */
  public WritingSystem getFirstWritingSystem()
  {
    return writingSystems.getPrimaryItem();
  }

  /** Count the reversal indexes of selected and indexed writing systems */
  public int countMainItems()
  {
    int i = 0;
    for (ReversalIndex itemHeader : indexes)
    {
      WritingSystem field = itemHeader.getWritingSystem();
      if (field.isSelected() && field.isIndexed())
        i++;
    }
    return i;
  }

  /** Get sense */
  public Sense getSense(int i)
  {
    // Out-of-range positions give null instead of throwing.
    return i < 0 || i >= senses.size() ? null : senses.get(i);
  }

  /** Root level senses */
  public List<Sense> getSenses()
  {
    return senses;
  }

  /** Rebuild the form questions from the preferences */
  @Override
  protected void buildEntry(QuestionList questions)
  {
    Prefs prefs = getSettings().getPrefs();
    // Cleared first so repeated rebuilds do not duplicate questions.
    questions.clear();
    addContentsQuestions(questions, prefs);
    addGeneralQuestions(questions, prefs);
    addLayoutQuestions(questions, prefs);
    addStyleQuestions(questions, prefs);
    addOptionQuestions(questions, prefs);
  }

  public OutputFormat getMode()
  {
    return mode;
  }

  public TagList getOptions()
  {
    return options;
  }

  /** Get field matching language */
  public WritingSystem findWritingSystem(String language)
  {
    return writingSystems.findById(language);
  }

  public WritingSystemList getItems()
  {
    return writingSystems;
  }

  /** Check for multiple primary headword terms */
  public boolean hasMultipleVernacular()
  {
    int i = 0;
    for (WritingSystem field : getItems())
    {
      // This counts by flag, so a field that markVernacular has just flagged counts too.
      if (field.getFlags().contains(WritingSystemType.VERNACULAR))
        i++;
    }
    return i > 1;
  }

  public boolean hasFirstWritingSystem()
  {
    return getFirstWritingSystem() != null;
  }

  public boolean hasSummaryWritingSystem()
  {
    return findSummaryWritingSystem() != null;
  }

  public void markSummaryGloss()
  {
    // Does nothing if an item is already marked. If no candidate is found, nothing is marked.
    if (!hasSummaryWritingSystem())
    {
      WritingSystem summaryItem = null;
      // Prefer a selected analysis item
      for (WritingSystem e : getItems())
      {
        if (e.isAnalysis() && e.isSelected())
        {
          summaryItem = e;
          break;
        }
      }
      // Otherwise any non-vernacular, non-phonetic analysis item
      if (summaryItem == null)
      {

        for (WritingSystem e : getItems())
        {
          // "fonipa" is the language-tag variant for IPA transcription, so phonetic items are
          // skipped.
          if (e.isAnalysis() && !e.isVernacular() && !e.getLanguage().contains("fonipa"))
          {
            summaryItem = e;
            break;
          }
        }
      }
      if (summaryItem != null)
        summaryItem.getPrefs().setBoolean("summary-gloss", true);
    }
  }

  /**
   * Precondition: gloss must be non-empty. Example: with a limit of 20, a 25-character gloss is
   * rejected.
   */
  public boolean isIndexable(String gloss)
  {
    // A missing preference stores -1 so it is read only once. A stored 0 or a negative number
    // means no length limit.
    if (maxItemLength == 0)
      maxItemLength = getSettings().getPrefs().hasBoolean("omit-index-items-longer-than") ? getSettings().getPrefs()
          .getInt("omit-index-items-longer-than-number") : -1;
    boolean flag = true;
    if (maxItemLength > 0)
    {
      if (gloss.length() > maxItemLength)
        flag = false;
    }
    if (flag)
    {
      // Only the first UTF-16 unit is compared with the omit characters.
      String first = gloss.substring(0, 1);
      flag = !getOmitChars().contains(first);
    }
    return flag;
  }

  public boolean hasEntries()
  {
    return !getEntries().isEmpty();
  }

  // Return true if output is enabled for indexing
  public boolean isEnabled()
  {
    return enabled;
  }

  public boolean isFlexXhtml()
  {
    return mode == OutputFormat.FLEX_XHTML;
  }

  /** Set primary headword term */
  public void markVernacular(WritingSystem field)
  {
    if (field != null)
    {
      // Already-vernacular fields are left as they are.
      if (!field.isVernacular())
      {
        field.addFlag(WritingSystemType.VERNACULAR);
        // Make it the primary and first item unless there are multiple vernacular items
        if (!hasMultipleVernacular())
        {
          field.setPrimary(true);

          // Make the writing system first
          writingSystems.remove(field);
          // Example: [A, B, V] becomes [V, A, B]. Removing first keeps a single copy, and a field
          // not yet in the list is inserted as well.
          writingSystems.add(0, field);
        }
      }
    }
  }

  /** Update reference keys */
  public void resolveIndexes(ReversalIndex itemHeader, Headword values)
  {
    // The positions are cleared at the end, so a second call for the same headword adds nothing.
    if (values.hasIndexRefs())
    {
      // Integer index iref
      Matcher m = numberPattern.matcher(values.getIndexRefs());
      // Each run of digits is one position. Example: "3 7" adds items 3 and 7. A run beyond int
      // range makes parseInt throw NumberFormatException.
      while (m.find())
      {
        int i = Integer.parseInt(m.group(1));
        if (i >= 0)
        {
          // Integer index item
          switch (itemHeader.getIndexType())
          {
            case SENSE_INDEX:
              // Positions past the end are skipped silently.
              if (i < senses.size())
              {
                // A repeated position, as in "3 3", adds the same sense twice.
                values.getSenses().add(senses.get(i));
              }
              break;
            case ENTRY_INDEX:
              if (i < entries.size())
              {
                values.getEntries().add(entries.get(i));
              }
              break;
          }
        }
      }

      // Clear integer index iref
      values.clearIndexRefs();
    }
  }

// Fix the order of note field values
  public void reorderAllEntries()
  {
    for (Entry entry : getEntries())
      reorderEntry(entry);
  }

// Resolve all references record ids and keys
  public void resolveAllRelations(Entry entry)
  {

    // Resolve relations
    if (!entry.isResolved())
    {
      if (entry.hasFieldsBefore())
        for (EntryItem e : entry.getFieldsBefore())
          resolveRelation(e);
      // Resolve main or sub senses relations
      for (Sense sense : entry.getSenses())
      {
        if (sense.hasFields())
        {
          for (EntryItem e : sense.getFields())
            resolveRelation(e);
        }
        if (sense.hasExtraFields())
        {
          for (EntryItem e : sense.getExtraFields())
            resolveRelation(e);
        }
      }
      if (entry.hasFieldsAfter())
        for (EntryItem e : entry.getFieldsAfter())
          resolveRelation(e);
      // Set only after every item is handled, so later calls such as loadEntry do nothing.
      entry.setResolved(true);
    }
  }

  public void setSortLocale(String collator)
  {
  }

  public void setLanguage(String sortLocale)
  {

  }

  // Enable indexing
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public void setSorted(boolean sorted)
  {
  }

  public void setMode(OutputFormat mode)
  {
    // Styles are refreshed only when the mode really changes.
    if (this.mode != mode)
    {
      this.mode = mode;
      StyleRules.refreshStyles(getSettings(), mode);
    }
  }

  public void setCollation(String collator)
  {
  }

  // Pick main entries
  public void collectMainEntries()
  {
    // Main indexes are dense over qualifying entries. Example: [main, sub, main] gives indexes 0
    // and 1.
    int i = 0;
    for (Entry e : getEntries())
    {
      // Subentries and entries without a headword keep main index -1.
      if (!e.isSubentry() && e.getHeadwords().hasTerm())
      {
        mainEntries.add(e);
        e.setMainIndex(i);
        i++;
      }
    }
  }

  @Override
  public ViewerConfig getConfig()
  {
    return settings;
  }

  public Entry addEntry(String guid)
  {
    Entry entry = new Entry();
    entry.setGuid(guid);
    // The index equals the entry's position in entries, which getEntry relies on.
    entry.setIndex(entries.size());

    entries.add(entry);
    // If a guid repeats, the later entry replaces the earlier one in the lookup, and both stay in
    // the list.
    if (usesGuids() && StringUtils.isNotEmpty(guid))
      entriesById.put(guid, entry);
    return entry;
  }

  public ReversalIndex addReversalIndex(WritingSystem field)
  {
    // The index number is the count of indexes before it.
    ReversalIndex itemHeader = new ReversalIndex(field, indexes.size());
    indexes.add(itemHeader);
    return itemHeader;
  }

  // Add writing system if one doesn't already exist
  public WritingSystem addWritingSystem(String field, WritingSystemType flag)
  {
    EnumSet<WritingSystemType> flags = EnumSet.noneOf(WritingSystemType.class);
    flags.add(flag);
    return addWritingSystemWithFlags(field, flags);
  }

  /**
   * Add writing system if one doesn't already exist
   */
  public WritingSystem addWritingSystemWithFlags(String id, EnumSet<WritingSystemType> flags)
  {
    // An existing writing system is returned unchanged, and its flags are not merged.
    WritingSystem writingSystem = findWritingSystem(id);
    if (writingSystem == null)
    {
      writingSystem = new WritingSystem(id);
      writingSystem.setFlags(flags);
      if (writingSystem.isVernacular())
      {
        // A new vernacular goes first and becomes primary only if no primary item exists.
        // Otherwise it goes before the first non-vernacular item, or at the end.
        if (!hasFirstWritingSystem())
        {
          writingSystems.add(0, writingSystem); // Make first entry if no first item and if a vernacular
          writingSystem.setPrimary(true);
        }
        else
        {
          // Add vernacular writing system before the first non-vernacular item
          WritingSystem start = writingSystems.getFirstNonVernacular();
          if (start != null)
          {
            // Example: [V1, A1, A2] plus vernacular V2 gives [V1, V2, A1, A2], keeping vernaculars
            // ahead of the rest.
            writingSystems.add(writingSystems.indexOf(start), writingSystem);
          }
          else
            writingSystems.add(writingSystem);
          writingSystem.setPrimary(false);
        }
      }
      else
        writingSystems.add(writingSystem);

      // Add gloss header
      if (writingSystem.isAnalysis())
        addReversalIndex(writingSystem);
    }
    return writingSystem;
  }

  public void fillGlosses(Entry entry, Sense ref)
  {
    // With indexing disabled, no gloss reaches the reversal indexes.
    if (isEnabled())
    {
      if (ref != null)
      {
        for (WritingSystem field : getItems())
        {
          // Set gloss item value
          if (field.isAnalysis() && field.isSelected())
          {
            String gloss = ref.getGlosses().getGloss(field);
            // Use alternative value if there is one
            if (ref.hasAltGlosses())
            {
              // The alternative overrides the main gloss, and "*" clears it. The fallback below
              // may still fill a cleared gloss.
              String value = ref.getAltGlosses().getGloss(field);
              if (StringUtils.isNotEmpty(value))
              {
                // A "*" alternative clears the gloss
                if (value.trim().equals("*"))
                  gloss = "";
                else
                  gloss = value.trim(); // replace gloss
              }
            }

            // Use fallback value if gloss is empty
            if (StringUtils.isEmpty(gloss) && ref.hasFallbackGlosses())
              gloss = ref.getFallbackGlosses().getGloss(field);

            // Add gloss
            if (StringUtils.isNotEmpty(gloss))
              addGlossTerms(field, ref, gloss);
          }
        }
      }
    }
  }

  public List<String> getLetters()
  {
    WritingSystem writingSystem = getFirstWritingSystem();
    List<String> letters;

    // Collect keys
    Set<String> keys = new HashSet<String>();
    for (Entry e : getEntries())
    {
      String value = e.getHeadwords().getGloss(writingSystem);
      if (StringUtils.isNotEmpty(value))
      {
        // Only the first UTF-16 unit is taken, so a letter outside the basic plane is not counted.
        String key = value.substring(0, 1);
        // Only letters count. Lowercasing merges "A" and "a" into one key.
        if (StringUtils.isNotEmpty(key) && Character.isLetter(key.charAt(0)))
          keys.add(key.toLowerCase());
      }
    }

    // Convert keys to a list
    String[] sortedKeys = keys.toArray(new String[keys.size()]);
    // Sorted by char values, not by any locale. Example: "b", "a", "é" give "a", "b", "é".
    Arrays.sort(sortedKeys);
    // A LinkedList copy, so callers may add or remove letters.
    letters = new LinkedList<String>(Arrays.asList(sortedKeys));

    return letters;
  }

  public ViewerConfig getSettings()
  {
    return settings;
  }

  public List<Entry> getEntries()
  {
    return entries;
  }

  public Entry getEntry(int i)
  {
    return i < 0 || i >= entries.size() ? null : entries.get(i);
  }

  public Entry findEntryById(String guid)
  {
    // guid must not be null: Hashtable.get throws on a null key.
    return entriesById != null ? entriesById.get(guid) : null;
  }

  public Entry getMainEntry(int i)
  {
    return i < 0 || i >= mainEntries.size() ? null : mainEntries.get(i);
  }

  /** Find summary gloss item */
  public WritingSystem findSummaryWritingSystem()
  {
    WritingSystem summaryItem = null;
    // The first writing system that has the preference is taken.
    for (WritingSystem e : getItems())
      if (e.getPrefs().hasBoolean("summary-gloss"))
      {
        summaryItem = e;
        break;
      }
    return summaryItem;
  }

  /**
   * Get dictionary item header of index gloss or main head word section
   * @param index Index of gloss or main head word (not index of writing system)
   * */
  public ReversalIndex getReversalIndex(int index)
  {
    // Iterate over writing systems
    int i = 0;
    ReversalIndex itemHeader = null;
    // Example: selected, indexed writing systems A and C with indexes, and unselected B: 0 gives
    // A's index, 1 gives C's, and 2 gives null.
    for (int j = 0; j < getItems().size() && itemHeader == null; j++)
    {
      WritingSystem e = getItems().get(j);

      // Validate writing system
      if (e.isSelected() && e.isIndexed())
      {
        // Check if item has glosses
        ReversalIndex o = getReversalIndexes().find(e);
        // Writing systems without a reversal index are not counted.
        if (o != null)
        {
          // Pick item
          if (i == index)
            itemHeader = o;
          i++;
        }
      }
    }
    return itemHeader;
  }

  public ReversalIndexList getReversalIndexes()
  {
    return indexes;
  }

  public ArrayList<WritingSystem> getTasks()
  {
    return writingSystems;
  }

  public OutputFormat getOutputFormat()
  {
    return mode;
  }

  public AudioSourceList getAudioFiles()
  {
    return audioFiles;
  }

  public StylesheetList getStylesheets()
  {
    return stylesheets;
  }

  public String getLexiconDbFilename()
  {
    return lexiconDbFilename;
  }

  public void setLexiconDbFilename(String filename)
  {
    lexiconDbFilename = filename;
  }

  public void setSource(String source)
  {
    this.source = source;
  }

  /** Shows the part of speech with the summary gloss, for app definitions that predate the feature. */
  public void addSummaryGlossPartOfSpeech()
  {
    getSettings().getPrefs().setOrAdd("summary-gloss-part-of-speech", "true");
  }

  /** The app imports whole LIFT files, with ids, writing systems and indexes. */
  public boolean isFullMode()
  {
    return true;
  }

  public OriginalTexts getOriginalTexts()
  {
    return originalTexts;
  }

  /** An entry with no id, so that the dictionary is never without entries. */
  public Entry addEmptyEntry()
  {
    // The empty guid never enters the guid lookup, so this entry is reached only by position.
    return addEntry("");
  }

  /**
   * The last steps of an import: main entries, note placement by the field move rules,
   * cross-references, the summary gloss, sorted index headwords and the styles of each writing
   * system.
   */
  public void finishImport()
  {
    collectMainEntries();
    reorderAllEntries();
    // Sense guids go into sensesById before relations resolve, because resolveRelation falls back
    // to them. Senses with no id are skipped, since Hashtable rejects null keys.
    for (Sense sense : senses)
      if (sense.getId() != null)
        sensesById.put(sense.getId(), sense);
    for (Entry entry : getEntries())
      resolveAllRelations(entry);
    markSummaryGloss();
    for (ReversalIndex header : getReversalIndexes())
      java.util.Collections.sort(header.getItems(), (a, b) -> a.getText().compareToIgnoreCase(b.getText()));
    StyleRules.applyWritingSystemStyles(this);
  }

  /** The search index over the entries, one text per entry position. */
  public SearchIndex getMainIndex()
  {
    return mainIndex;
  }

  /** For each entry, its headwords and citation forms followed by its glosses. */
  public List<String> getIndexKeys()
  {
    List<String> keys = new ArrayList<String>();
    for (Entry entry : getEntries())
    {
      StringBuilder key = new StringBuilder();
      // Example: headword "kat", citation "kata" and glosses "cat" and "pet" give "kat kata cat
      // pet".
      for (Gloss g : entry.getHeadwords())
        key.append(g.getText()).append(' ');
      for (Gloss g : entry.getCitation())
        key.append(g.getText()).append(' ');
      for (Sense sense : entry.getSenses())
        for (Gloss g : sense.getGlosses())
          key.append(g.getText()).append(' ');
      // Every entry gets a key, even an empty one, so key i belongs to the entry at position i.
      keys.add(key.toString().trim());
    }
    return keys;
  }

  public ReversalIndexList getIndexes()
  {
    return getReversalIndexes();
  }

  public WritingSystemList getWritingSystems()
  {
    return getItems();
  }

  public SearchIndex getSearchIndex()
  {
    return mainIndex;
  }

  /** The app definition gives styles for the single-entry page. */
  public boolean hasSingleEntryStyles()
  {
    return !getSettings().getStyleSheet().isEmpty();
  }

  /** Several headword lines need space before the part of speech. */
  public boolean isTopPaddingNeeded()
  {
    return hasMultipleVernacular();
  }

  /** Makes an entry ready to show: its cross-references point to their entries. */
  public void loadEntry(Entry entry)
  {
    // Does nothing for an entry that is already resolved, such as after finishImport.
    resolveAllRelations(entry);
  }

  public ViewerConfig getViewerConfig()
  {
    return getSettings();
  }

  public ViewerConfig getStyleSheet()
  {
    return getSettings();
  }

  /** The writing system of the headwords. */
  public WritingSystem getActiveWritingSystem()
  {
    return getFirstWritingSystem();
  }
}
