package index;

/**
 * An example of a sense, among the sense's items.
 */
public class Sense extends IndexEntry
{
}
