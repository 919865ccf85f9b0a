package index;

import java.util.ArrayList;

import app.task.ActiveTask;

/**
 * The indexes of a dictionary, one for each analysis writing system.
 */
public class ReversalIndexList extends ArrayList<ReversalIndex>
{
  public ReversalIndex find(ActiveTask field)
  {
    for (ReversalIndex item : this)
      if (item.getField() == field)
        return item;
    return null;
  }
}
