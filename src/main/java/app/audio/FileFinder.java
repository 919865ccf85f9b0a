package app.audio;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.base.FileStore;
import app.text.Book;
import app.ui.AudioSource;
import app.ui.MediaSource;
import app.ui.SourceCategory;
import callbacks.ProgressCallback;
import support.PathUtils;

/**
 * Finds media files on the device: in the folder that a folder source names, or in the store of
 * downloaded files. The files of a folder are listed once and kept until a refresh is asked for.
 */
public class FileFinder {
    private final Book book;
    private final FileStore store;
    /**
     * Keyed by folder path; each inner map goes from lower-case file name to file, with subfolders
     * flattened in, so a later file with the same name replaces an earlier one.
     */
    private final Map<String, Map<String, File>> folders = new HashMap<>();

    public FileFinder(Context context, Book book, FileStore store) {
        this.book = book;
        this.store = store;
    }

    /** Lists the folders again on the next search, as after a download. */
    public void setRefreshNeeded(boolean refresh) {
        // false leaves the listings as they are; only true empties them.
        if (refresh)
            folders.clear();
    }

    /** The folder where the files of a source are on the device. */
    public String getFolder(MediaSource source) {
        // A folder source names a folder under external storage by its genre; any other source,
        // null included, uses the store folder joined with the book's base path.
        if (source != null && source.getKind() == SourceCategory.FOLDER)
            return PathUtils.join(Environment.getExternalStorageDirectory().getAbsolutePath(), source.getGenre());
        return PathUtils.join(store.getStorePath(""), book.getBasePath());
    }

    /** The path of the audio file on the device, or null. */
    public String findAudio(FindRequest request, ProgressCallback callback) {
        AudioSource audio = request.getAudioSource();
        Map<String, File> files = listFolder(getFolder(request.getMediaSource()), callback);
        // Matched by lower-cased file name only, so the folder part of the entry's path is
        // ignored; the alternate path is tried only when this finds nothing.
        File file = files.get(util.StringUtils.getFileName(audio.getPath()).toLowerCase());
        if (file == null && audio.hasAlternatePath())
            file = files.get(util.StringUtils.getFileName(audio.getAlternatePath()).toLowerCase());
        return (file != null) ? file.getAbsolutePath() : null;
    }

    public String findVideo(FindRequest request, ProgressCallback callback) {
        // Looked up exactly as audio is, by the request's audio paths.
        return findAudio(request, callback);
    }

    private Map<String, File> listFolder(String folder, ProgressCallback callback) {
        Map<String, File> files = folders.get(folder);
        if (files == null) {
            files = new HashMap<>();
            addFiles(new File(folder), files, callback);
            folders.put(folder, files);
        }
        return files;
    }

    private void addFiles(File folder, Map<String, File> files, ProgressCallback callback) {
        File[] children = folder.listFiles();
        // Null for a missing or unreadable folder, which then adds nothing; an empty listing is
        // still cached.
        if (children == null)
            return;
        if (callback != null)
            callback.onProgress();
        for (File child : children) {
            if (child.isDirectory())
                addFiles(child, files, callback);
            else
                files.put(child.getName().toLowerCase(), child);
        }
    }
}
