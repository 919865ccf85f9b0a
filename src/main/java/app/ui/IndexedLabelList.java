package app.ui;

import java.util.ArrayList;

/*
 * A list of indexed labels
 */
public class IndexedLabelList extends ArrayList<IndexedLabel>
{
    public void addLabel( int index, String label )
    {
        add( new IndexedLabel( index,label ) );
    }

    /**
     *
     * @param renderPosition A position in the list, clamped to the last entry
     * @return The index stored at that position, or 0 if the list is empty
     */
    public int getIndexAt( int renderPosition )
    {
        if ( !isEmpty()  )
        {
            // Positions past the end are clamped: with 3 entries, position 7 reads entry 2. A
            // negative position is not clamped.
            int index = renderPosition >= size() ? size() - 1 : renderPosition;
            return get( index ).getIndex();
        }

        return 0;
    }

    /**
     * @return The index stored with a label or -1 if not found
     */
    public int indexOfLabel( String label )
    {
        for ( IndexedLabel item : this )
        {
            // Returns the stored index, not the list position, of the first label that matches.
            if ( item.getLabel().equals( label ) ) return item.getIndex();
        }

        return -1;
    }

    /**
     * Returns the list position of the last entry whose stored index is below the given index; the
     * entries are expected to be sorted by index. With stored indexes 0, 5, 9 and index 7 the
     * result is 1. If no entry qualifies, the result is 0.
     */
    public int findLastIndexBefore( int index )
    {
        int lastIndex = 0;

        if ( !isEmpty() )
        {
            int renderIndex = 0;
            for (IndexedLabel item : this)
            {
                if (item.getIndex() >= index)
                {
                    break;
                } else
                {
                    // The post-increment records the current position and then advances it.
                    lastIndex = renderIndex++;
                }
            }
        }

        return lastIndex;
    }

    public Object[] getLabels()
    {
        // The array is sized to the list, in list order, for callers that need an Object array.
        Object[] labels = new Object[size()];
        int i = 0;
        for ( IndexedLabel option : this)
        {
            labels[i] = option.getLabel();
            ++i;
        }

        return labels;
    }
}
