package session;

import java.util.ArrayList;

import app.style.OutputFormat;
import app.task.ActiveTask;
import app.text.BookConfig;

/**
 * A loaded data file: its configuration, its writing systems and its format.
 */
public interface DataFileSession {
    BookConfig getConfig();

    ArrayList<ActiveTask> getTasks();

    OutputFormat getOutputFormat();
}
