/*
 * Keeps placeholder items in insertion order, together with a width and height that start at zero
 * and are stored without checks.
 */
package app.ui;

import java.util.ArrayList;

public class ItemList extends ArrayList<PlaceholderItem>
{
    /**
     * Appends a new item built from the arguments and returns that same instance to the caller.
     */
    public PlaceholderItem addItem( Position position, Orientation historyAction )
    {
        PlaceholderItem item = new PlaceholderItem(position, historyAction );
        add( item );
        return item;
    }

    public void selectIndex( int index ) { }
    public void deselectIndex( int index ) { }

    private int width;
    private int height;

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setWidth( int value ) { width = value; }
    public void setHeight( int value ) { height = value; }
}
