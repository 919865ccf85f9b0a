package index;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.task.WritingSystem;

/**
 * The index of one analysis writing system: its headwords, each pointing to senses.
 */
public class ReversalIndex
{
  private final WritingSystem writingSystem;
  private final int key;
  private final List<Headword> items = new ArrayList<Headword>();
  /** The headwords by their text, so that adding a term during an import does not scan the list. */
  private final Map<String, Headword> byText = new HashMap<String, Headword>();
  /**
   * Every index starts as a sense index.
   */
  private IndexType indexType = IndexType.SENSE_INDEX;
  private boolean loaded;
  /**
   * Nothing in this class builds or clears this index, so it does not follow changes to the
   * headwords.
   */
  private final SearchIndex index = new SearchIndex();

  public ReversalIndex(WritingSystem writingSystem, int key)
  {
    this.writingSystem = writingSystem;
    this.key = key;
  }

  public WritingSystem getWritingSystem() { return writingSystem; }
  public int getKey() { return key; }
  public IndexType getIndexType() { return indexType; }
  public List<Headword> getItems() { return items; }
  public boolean isLoaded() { return loaded; }
  public void setLoaded(boolean value) { loaded = value; }

  /** Adds the sense under the term's headword, made when the term is new. */
  public void addTerm(String term, Sense ref)
  {
    Headword headword = findItem(term);
    if (headword == null)
    {
      // A headword made from a term has no positions, unlike one read from an index file.
      headword = new Headword(term, null);
      items.add(headword);
      // Kept in step with items so that findItem sees the new headword on the next term.
      byText.put(term, headword);
    }
    // Sense does not override equals here, so the same sense object is listed once under a
    // headword.
    if (!headword.getSenses().contains(ref))
      headword.getSenses().add(ref);
  }

  public Headword findItem(String term)
  {
    return byText.get(term);
  }

  /** Removes every headword. */
  public void clearItems()
  {
    items.clear();
    // Both are cleared together, so byText never holds a headword that is no longer listed.
    byText.clear();
  }

  public Headword getItem(int i) { return items.get(i); }
  public int getItemCount() { return items.size(); }
  public SearchIndex getIndex() { return index; }

  /** The text of each headword, in order. */
  public List<String> getKeys()
  {
    List<String> keys = new ArrayList<String>();
    for (Headword headword : items)
      keys.add(headword.getText());
    return keys;
  }

  /** Adds a headword read from an index file, with the positions it points to. */
  public void addEntry(String key, String value)
  {
    Headword headword = new Headword(key, value);
    items.add(headword);
    // When a file has the same key twice, both stay in the list but findItem returns the first.
    byText.putIfAbsent(key, headword);
  }
}
