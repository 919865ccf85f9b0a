package index;

/**
 * An item that no field rule applies to.
 */
public class OtherEntry extends EntryItem
{
}
