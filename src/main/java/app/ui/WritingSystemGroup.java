package app.ui;

import app.task.WritingSystem;
import task.WritingSystemList;

/**
 * A writing system list with an enabled flag; newly created groups start enabled.
 */
public class WritingSystemGroup extends WritingSystemList
{
    private boolean enabled = true;

    /**
     * Returns zero for an empty group or when none are checked.
     */
    public int countChecked()
    {
        int count = 0;
        // Counts the checked writing systems, whatever the enabled flag is.
        for ( WritingSystem writingSystem : this )
        {
            if ( writingSystem.isChecked() ) ++count;
        }

        return count;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public void setEnabled( boolean value )
    {
        this.enabled = value;
    }
}
