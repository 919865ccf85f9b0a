package index;

import dictionary.TraitList;

/**
 * An item of an entry or a sense: an example, note, relation or other field, with its traits.
 */
public abstract class EntryItem
{
  /**
   * Each item has its own trait list, created with it and never replaced.
   */
  private final TraitList traits = new TraitList();

  public TraitList getTraits()
  {
    return traits;
  }
}
