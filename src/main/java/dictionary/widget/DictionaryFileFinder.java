/*
 * Passes context, book and file store straight to FileFinder, adding no behavior of its own.
 */
package dictionary.widget;

import android.content.Context;

import app.base.FileStore;

import app.text.Book;

import app.audio.FileFinder;

public class DictionaryFileFinder extends FileFinder {

    public DictionaryFileFinder(Context context, Book book, FileStore store) {
        super(context, book, store);
    }

}
