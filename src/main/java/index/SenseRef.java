package index;

/**
 * A sense of an entry: its glosses (with alternative and fallback glosses for the index) and its
 * items.
 */
public class SenseRef
{
  private SearchResult entry;
  private final GlossList glosses = new GlossList();
  private final GlossList altGlosses = new GlossList();
  private final GlossList fallbackGlosses = new GlossList();
  private final EntryList fields = new EntryList();
  private final EntryList extraFields = new EntryList();

  public SearchResult getEntry() { return entry; }
  public void setEntry(SearchResult value) { entry = value; }
  public GlossList getGlosses() { return glosses; }
  public boolean hasAltGlosses() { return !altGlosses.isEmpty(); }
  public GlossList getAltGlosses() { return altGlosses; }
  public boolean hasFallbackGlosses() { return !fallbackGlosses.isEmpty(); }
  public GlossList getFallbackGlosses() { return fallbackGlosses; }
  public boolean hasFields() { return !fields.isEmpty(); }
  public EntryList getFields() { return fields; }
  public boolean hasExtraFields() { return !extraFields.isEmpty(); }
  public EntryList getExtraFields() { return extraFields; }
}
