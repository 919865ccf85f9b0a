package index;

import java.util.ArrayList;
import java.util.List;

/**
 * A headword of an index: its text and what it points to, either as positions still to resolve
 * ("3 7") or as the senses and entries themselves.
 */
public class Headword
{
  private final String text;
  private String indexRefs;
  private final List<Sense> senses = new ArrayList<Sense>();
  private final List<Entry> entries = new ArrayList<Entry>();

  public Headword(String text, String indexRefs)
  {
    this.text = text;
    this.indexRefs = indexRefs;
  }

  public String getText() { return text; }
  /**
   * Both null and empty mean there are no positions left to resolve.
   */
  public boolean hasIndexRefs() { return indexRefs != null && !indexRefs.isEmpty(); }
  public String getIndexRefs() { return indexRefs; }
  /**
   * resolveIndexes calls this after resolving, so a later call adds nothing twice.
   */
  public void clearIndexRefs() { indexRefs = null; }
  public List<Sense> getSenses() { return senses; }
  public List<Entry> getEntries() { return entries; }

  public boolean hasSenses() { return !senses.isEmpty(); }
  public boolean hasEntries() { return !entries.isEmpty(); }
}
