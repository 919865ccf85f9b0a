package app.ui;

import java.util.ArrayList;

public class ItemList extends ArrayList<PlaceholderItem>
{
    /**
     * Appends a placeholder and returns it so callers can work on the new entry.
     */
    public PlaceholderItem addItem( Position position, HistoryAction historyAction )
    {
        PlaceholderItem item = new PlaceholderItem(position, historyAction );
        add( item );
        return item;
    }

    public void selectIndex( int index ) { }
    public void deselectIndex( int index ) { }

}
