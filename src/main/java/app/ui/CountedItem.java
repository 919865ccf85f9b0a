/*
 * Holds an occurrence tally for one code point, starting at one when the item is created.
 */
package app.ui;

public class CountedItem
{
    private int count = 1;

    public CountedItem( int codePoint, String s )
    {
        Character.getDirectionality( codePoint );
    }

    public void increment()
    {
        ++count;
    }
}
