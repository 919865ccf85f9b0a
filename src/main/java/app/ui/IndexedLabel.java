/*
 * Pairs an integer index with a label string; both are set in the constructor and read back only
 * through the getters.
 */
package app.ui;

/**
 * An index paired with a label
 */
public class IndexedLabel
{
    private int index;
    private String label;

    public IndexedLabel( int index, String label )
    {
        this.index = index;
        this.label = label;
    }

    public int getIndex() { return this.index; }
    public String getLabel() { return this.label; }
}
