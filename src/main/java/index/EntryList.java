package index;

import java.util.ArrayList;

/**
 * The items of an entry or sense, in display order.
 */
public class EntryList extends ArrayList<IndexEntry>
{
  public void addEntry(IndexEntry e)
  {
    add(e);
  }

  /** Notes can move before or after the examples only when there are examples. */
  public boolean canMove()
  {
    for (IndexEntry e : this)
      if (e instanceof Example)
        return true;
    return false;
  }
}
