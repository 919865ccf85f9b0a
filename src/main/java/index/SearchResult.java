package index;

import java.util.ArrayList;
import java.util.List;

/**
 * A dictionary entry: its headwords, senses and the items before and after the senses, its
 * position among all entries and among the main entries.
 */
public class SearchResult
{
  private String guid;
  private int index;
  private int mainIndex = -1;
  private boolean resolved;
  private boolean subentry;
  private final GlossList headwords = new GlossList();
  private final List<SenseRef> senses = new ArrayList<SenseRef>();
  private final EntryList fieldsBefore = new EntryList();
  private final EntryList fieldsAfter = new EntryList();

  public String getGuid() { return guid; }
  public void setGuid(String value) { guid = value; }
  public int getIndex() { return index; }
  public void setIndex(int value) { index = value; }
  public int getMainIndex() { return mainIndex; }
  public void setMainIndex(int value) { mainIndex = value; }
  public boolean isResolved() { return resolved; }
  public void setResolved(boolean value) { resolved = value; }
  public boolean isSubentry() { return subentry; }
  public void setSubentry(boolean value) { subentry = value; }
  public GlossList getHeadwords() { return headwords; }
  public boolean hasSenses() { return !senses.isEmpty(); }
  public List<SenseRef> getSenses() { return senses; }
  public boolean hasFieldsBefore() { return !fieldsBefore.isEmpty(); }
  public EntryList getFieldsBefore() { return fieldsBefore; }
  public boolean hasFieldsAfter() { return !fieldsAfter.isEmpty(); }
  public EntryList getFieldsAfter() { return fieldsAfter; }
}
