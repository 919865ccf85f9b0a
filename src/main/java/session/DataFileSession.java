package session;

import java.util.ArrayList;

import app.style.OutputFormat;
import app.task.WritingSystem;
import app.text.BookConfig;

/**
 * A loaded data file: its configuration, its writing systems and its format.
 */
public interface DataFileSession {
    BookConfig getConfig();

    /**
     * The writing systems of the file.
     */
    ArrayList<WritingSystem> getTasks();

    OutputFormat getOutputFormat();
}
