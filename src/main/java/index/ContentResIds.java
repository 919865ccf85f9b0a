package index;

import java.util.ArrayList;

import app.task.ActiveTask;

/**
 * The indexes of a dictionary, one for each analysis writing system.
 */
public class ContentResIds extends ArrayList<IndexItem>
{
  public IndexItem find(ActiveTask field)
  {
    for (IndexItem item : this)
      if (item.getField() == field)
        return item;
    return null;
  }
}
