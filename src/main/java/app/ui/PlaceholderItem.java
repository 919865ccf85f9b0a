package app.ui;

/**
 * A ListItem with empty values, used as a placeholder
 */
public class PlaceholderItem extends TextRange
{
    /**
     * Both arguments are accepted but never stored; the item always has an empty label and zeros.
     */
    public PlaceholderItem ( Position position, Orientation historyAction )
    {
        super( "", 0, 0 );
    }

}
