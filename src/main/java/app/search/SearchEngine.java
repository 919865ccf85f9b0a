package app.search;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import app.text.Book;

/**
 * The input side of the search: the field the search text is typed into. The app has no
 * on-screen keyboard of its own, so the system keyboard types into the layout's field.
 */
public class SearchEngine {
    /** The system keyboard needs nothing from the app, so starting, pausing and resuming do nothing. */
    public void init(Context context, Book book) {
    }

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * False, so callers never need to handle an app keyboard.
     */
    public boolean usesCustomKeyboard() {
        return false;
    }

    /**
     * Makes a new plain field on each call, and the system keyboard types into it.
     */
    public EditText createInputField(Activity activity) {
        return new EditText(activity);
    }
}
