package index;

/**
 * An item of an entry or a sense: an example, note, relation or other field.
 */
public abstract class IndexEntry
{
}
