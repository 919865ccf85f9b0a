package index;

import java.util.ArrayList;

/**
 * The items of an entry or sense, in display order.
 */
public class EntryList extends ArrayList<EntryItem>
{
  public void addEntry(EntryItem e)
  {
    add(e);
  }

  /** Notes can move before or after the examples only when there are examples. */
  public boolean canMove()
  {
    // True when at least one item is an Example; an empty list gives false.
    for (EntryItem e : this)
      if (e instanceof Example)
        return true;
    return false;
  }
}
