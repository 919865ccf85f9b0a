package index;

import java.util.ArrayList;

import app.task.WritingSystem;

/**
 * The indexes of a dictionary, one for each analysis writing system.
 */
public class ReversalIndexList extends ArrayList<ReversalIndex>
{
  public ReversalIndex find(WritingSystem field)
  {
    for (ReversalIndex item : this)
      if (item.getWritingSystem() == field)
        return item;
    return null;
  }
}
