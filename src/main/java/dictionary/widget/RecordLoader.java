package dictionary.widget;

import android.content.Context;

import app.base.FileStore;

import app.text.Book;

import app.audio.FileFinder;

/**
 * Adds nothing to FileFinder; exists only under this package's name.
 */
public class RecordLoader extends FileFinder {

    public RecordLoader(Context context, Book book, FileStore store) {
        super(context, book, store);
    }

}
