package app.ui;

import app.task.ActiveTask;
import task.WritingSystemList;

/**
 * A task list with an enabled flag; newly created groups start enabled.
 */
public class ToggleGroup extends WritingSystemList
{
    private boolean enabled = true;

    public int countChecked()
    {
        int count = 0;
        // Counts the checked tasks, whatever the enabled flag is.
        for ( ActiveTask task : this )
        {
            if ( task.isChecked() ) ++count;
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
