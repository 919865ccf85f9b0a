package index;

/**
 * What the positions of an index headword point to.
 */
public enum IndexType
{
  /**
   * Positions count into the dictionary's senses; ENTRY_INDEX counts into its entries.
   */
  SENSE_INDEX,
  ENTRY_INDEX
}
