/*
 * Supplies fragments with shared helpers for loading, downloading and finding book audio, and for
 * reaching the host drawer activity, the application context and the current book. loadAudio picks
 * a way to load from the media source's category: a bundled asset, a file path found earlier and
 * kept in the link's label, or a stream URL when isStreamable allows it. DownloadTask polls the
 * system DownloadManager for one download id, reports percent progress to the host's message
 * dialog, checks the finished file against an expected size and may move it into a file store.
 * FindFileTask searches for a media file in the background and reports through a FindListener,
 * ignoring results whose request id no longer matches the id saved in the book settings, so only
 * the newest search is acted on. Several helpers do nothing when getActivity returns null, as
 * while the fragment is detached.
 */
package app.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.EnumSet;
import java.util.Set;

import app.base.AppContext;
import app.base.BaseDrawerActivity;
import app.base.FileStore;
import app.base.ThemeStyler;
import app.ui.AudioSource;
import app.ui.DialogButton;
import app.ui.MediaSource;
import app.ui.Prefs;
import app.ui.ProgressType;
import app.ui.SourceCategory;
import app.ui.SourceType;
import app.audio.AudioLoader;
import app.audio.FileFinder;
import app.audio.FindRequest;
import audio.LoadResult;
import util.LocalizationUtils;
import util.MediaStoreUtils;
import util.StringUtils;
import util.TaskParams;
import callbacks.FindListener;
import callbacks.ProgressCallback;
import callbacks.AppWebView;
import app.task.WritingSystem;
import app.text.Book;
import app.text.BookConfig;
import support.ColorUtils;
import support.PathUtils;

/**
 * Abstract base fragment with audio-related methods.
 */
public abstract class AudioFragment extends Fragment {

    /**
     * Log tag shared by the fragment and both inner tasks.
     */
    private static final String TAG = "AB-Audio";

    /**
     * Looked up from the activity by getDownloadManager on first use and then reused; stays null
     * until a call is made while an activity is attached.
     */
    private DownloadManager downloadManager = null;
    /**
     * Built on the first getFileStore call from the activity and book of that moment, and not
     * rebuilt if the book changes later.
     */
    private FileStore fileStore = null;

    /**
     * Hands a message or progress dialog to the host; DownloadTask and FindFileTask open their
     * Cancel-button dialogs through this, and nothing happens while detached.
     */
    protected void addTask(MessageInfo task) {
        BaseDrawerActivity host = getHostActivity();
        if (host != null) {
            host.showMessage(task);
        }
    }

    /**
     * Asks the host to show an existing message again instead of adding a new one; does nothing
     * while detached.
     */
    protected void updateTask(MessageInfo task) {
        BaseDrawerActivity host = getHostActivity();
        if (host != null) {
            host.showMessageAgain(task);
        }
    }

    /**
     * Keeps the soft keyboard hidden for this fragment's window, if an activity is attached.
     */
    protected void adjustSoftInputMode() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Treats the media source's summary as a base URL, adds a slash only when the base lacks one,
     * then encodes spaces as %20. For example base/audio with Mark 1.mp3 gives
     * base/audio/Mark%201.mp3, and base/audio/ gives the same result.
     */
    protected String buildDownloadUrl(MediaSource mediaSource, String audioPath) {
        String basePath = mediaSource.getSummary();
        return (basePath + (basePath.endsWith("/") ? "" : "/") + audioPath)
                .replaceAll(" ", "%20");
    }

    /**
     * Percent-decodes the path as UTF-8, so a plus sign also becomes a space. UTF-8 is always
     * supported, so the empty catch only satisfies the checked exception and would return the
     * input unchanged.
     */
    protected String decodeUrl(String path) {
        try {
            path = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) { /* do nothing */ }
        return path;
    }

    /**
     * Styles a view from the book style named by type: font through the theme helper, text colour
     * from the style's color (grey when none), and a rounded background whose fill and 1-pixel
     * border both use the style's background-color (white when none).
     */
    @SuppressLint("NewApi")
    protected void applyTextStyle(Book book, TextView view, String type, Typeface font) {
        getTypefaceHelper().applyStyle(book, view, type, font);

        view.setTextColor(ColorUtils.getOrDefault(book.getConfig()
                .getResourceId(type, "color"), Color.GRAY));

        int bgColor = ColorUtils.getOrDefault(book.getConfig()
                .getResourceId(type, "background-color"), Color.WHITE);

        GradientDrawable gradient = new GradientDrawable();
        gradient.setColor(bgColor);
        gradient.setCornerRadius(5);
        gradient.setStroke(1, bgColor);

        // The NewApi suppression on the method covers setBackground, which is only reached on API
        // 16 and later; older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(gradient);
        } else {
            view.setBackgroundDrawable(gradient);
        }

    }

    /**
     * Runs loadAudio and, when it reported no error yet the loader is still not ready, shows a
     * message and returns the loader's own error; any other result passes through unchanged.
     */
    protected LoadResult prepareAudioFile(AudioSource audioLink, AudioLoader audioLoader) {

        LoadResult loadResult = loadAudio(audioLink, audioLoader);

        if (loadResult == LoadResult.NONE && !audioLoader.isReady()) {
            showMessage("Failed to prepare audio file");
            loadResult = audioLoader.getError();
        }

        return loadResult;
    }

    /**
     * The message is posted to the UI thread, so background tasks can call this. When the book has
     * an enabled active writing system, the host's info message is used instead of a toast.
     */
    protected void showMessage(final String message) {
        Activity activity = getActivity();
        // While detached the message is dropped without any notice.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WritingSystem writingSystem = getBook().getConfig().getActiveWritingSystem();
                    if (writingSystem != null && writingSystem.isEnabled()) {
                        showError(message);
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Watches one DownloadManager download, given by getDownloadId, until it succeeds, fails,
     * times out or is cancelled; this class only follows the download, and the subclass supplies
     * the id, expected size and dialog texts. execute takes the download key as params[0] and the
     * destination folder as params[1]. The background result is null on success, CANCELLED on
     * cancel, or a localized error text.
     */
    public abstract class DownloadTask extends AsyncTask<String, Integer, String> {
        /**
         * Ten seconds in milliseconds. It is checked only while the download is still pending, so
         * a running or paused download may take any length of time.
         */
        private long timeout = 10 * 1000;
        private long startTime;
        /**
         * Set when a pause reason has been logged and cleared when the download runs again, so
         * each pause is logged once instead of on every half-second poll.
         */
        private boolean paused = false;
        /**
         * Released in onPostExecute when not null.
         */
        private PowerManager.WakeLock wakeLock;
        /**
         * Taken from params[0]; names the entry in the app's download list and, once decoded,
         * gives the file name.
         */
        private String downloadKey;
        /**
         * Full destination path; set only when the loop ends without cancel or timeout, and null
         * before that.
         */
        private String downloadPath;

        public DownloadTask(TaskParams params) {
        }

        @Override
        protected String doInBackground(String... params) {
            // The timeout is measured from here, when background work begins, not from when the
            // download was queued.
            startTime = System.currentTimeMillis();

            boolean downloadReady = false;
            boolean timedOut = false;

            // Check download progress until complete, fail or timeout
            while (!downloadReady && !isCancelled()) {
                // A fresh query on each pass, filtered to this task's single download id.
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(getDownloadId());

                Cursor cursor = getDownloadManager().query(query);

                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));

                    switch (status) {
                        case DownloadManager.STATUS_PENDING:
                            // Example: a download still pending 10 001 ms after start sets
                            // timedOut and stops the loop, which later yields the timeout message.
                            if (System.currentTimeMillis() - startTime > timeout) {
                                timedOut = true;
                                downloadReady = true;
                            }
                            break;

                        case DownloadManager.STATUS_RUNNING:
                        case DownloadManager.STATUS_PAUSED:
                            int totalIndex = cursor.getColumnIndex(
                                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                            int currentIndex = cursor.getColumnIndex(
                                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

                            // The total size is -1 while the server has not reported it, which
                            // leaves progress at 0 for that poll.
                            long totSize = cursor.getInt(totalIndex);
                            long curSize = cursor.getInt(currentIndex);
                            double progress = 0;

                            if (totSize != -1) {
                                // Example: 3 000 of 12 000 bytes gives 3 000 * 100.0 / 12 000 =
                                // 25, published as 25.
                                progress = curSize * 100.0 / totSize;
                            }

                            publishProgress((int) progress);

                            // A paused download keeps reporting progress; only the first poll of
                            // each pause logs its reason.
                            if (status == DownloadManager.STATUS_PAUSED) {
                                if (!paused) {
                                    logPauseReason(cursor);
                                }
                            } else {
                                paused = false;
                            }
                            break;

                        // The final status is not kept; success or failure is judged afterwards by
                        // the file checks below.
                        case DownloadManager.STATUS_SUCCESSFUL:
                        case DownloadManager.STATUS_FAILED:
                            downloadReady = true;
                            break;
                    }
                } else {
                    // The download is gone from the system list; the file checks below report it.
                    downloadReady = true;
                }
                // Closed on every pass before sleeping, so no cursor stays open between polls.
                cursor.close();

                // Polls every 500 ms. cancel(true) interrupts the thread, which only cuts the
                // sleep short; the loop then sees isCancelled and stops.
                if (!downloadReady && !isCancelled()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) { }
                }
            }

            String error = null;
            downloadKey = params[0];

            // On cancel the download is removed from the DownloadManager and from the app's
            // download list, and the result is the CANCELLED marker rather than a message.
            if (isCancelled()) {
                getDownloadManager().remove(getDownloadId());
                getBaseApp().removeDownload(downloadKey);
                error = "CANCELLED";
            } else if (timedOut) {
                error = getLocalizedString("Audio_Download_Timeout");
            } else {
                // The key is decoded to a file name, remaining %20 sequences become spaces, and
                // the name is joined to the folder given in params[1].
                String destPath = StringUtils.decodeName(downloadKey)
                        .replaceAll("%20", " ");

                destPath = PathUtils.join(params[1], destPath);
                downloadPath = destPath;

                if (!MediaStoreUtils.exists(destPath)) {
                    error = getLocalizedString("Audio_Check_Connection");
                } else {
                    // A file smaller than getExpectedSize is treated as a broken transfer and
                    // deleted; equal or larger passes. Example: expected 500 000 bytes and a 499
                    // 000-byte file gives the check-connection error.
                    if (MediaStoreUtils.getSize(destPath) >= getExpectedSize()) {
                        moveToMediaStore(destPath);
                        publishProgress(100);
                        // The bar is set to 100 and the thread waits 700 ms, so the full bar stays
                        // visible briefly before onPostExecute closes the dialog.
                        try { Thread.sleep(700); } catch (InterruptedException e) { }
                    } else {
                        // Downloaded file is too small
                        error = getLocalizedString("Audio_Check_Connection");
                        MediaStoreUtils.delete(destPath);
                    }
                }
            }

            return error;
        }

        /**
         * Reads COLUMN_REASON from the cursor's current row, logs a readable reason, with Unknown
         * reason for any other code, and sets paused so later paused polls skip the log.
         */
        private void logPauseReason(Cursor cursor) {
            String reason;
            int reasonCode = cursor.getInt(cursor.
                    getColumnIndex(DownloadManager.COLUMN_REASON));

            switch (reasonCode) {
                case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                    reason = "Waiting for a Wi-Fi connection to proceed";
                    break;
                case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                    reason = "Waiting for network connectivity";
                    break;
                case DownloadManager.PAUSED_WAITING_TO_RETRY:
                    reason = "Waiting to retry after network error";
                    break;
                default:
                    reason = "Unknown reason";
                    break;
            }

            Log.i(TAG, "Download paused: " + reason);
            paused = true;
        }

        /**
         * Moves the finished file into the file store when the store is available and the subclass
         * allows it. The file at destPath is deleted only when the move returned a URI, so on any
         * other outcome it stays where it was downloaded.
         */
        private void moveToMediaStore(String destPath) {
            FileStore fileStore = getFileStore();
            if (fileStore.isAvailable() && isMediaStoreEnabled()) {

                String fileName = StringUtils.getFileName(destPath);
                String storePath = buildStorePath(fileStore, fileName);

                Uri uriResult = fileStore.moveToStore(
                        destPath, storePath, fileName);

                if (uriResult != null) {
                    MediaStoreUtils.delete(destPath);
                    Log.i(TAG, "Moved to media store: " + PathUtils.join(storePath, fileName));
                    Log.i(TAG, "Media store URI:      " + uriResult);
                }
            }
        }

        /**
         * The DownloadManager id to watch; it is queried on every poll and removed on cancel.
         */
        protected abstract long getDownloadId();

        /**
         * Minimum size in bytes the finished file must reach to count as complete.
         */
        protected abstract long getExpectedSize();

        protected abstract String getDescription();

        protected abstract String getTitle();

        /**
         * Null until doInBackground reaches the file checks.
         */
        protected String getDownloadPath() {
            return downloadPath;
        }

        /**
         * Called on the UI thread once the file passed the size check.
         */
        protected abstract void onDownloadSuccess();

        /**
         * Called on the UI thread for any failure other than cancel, just before the error message
         * is shown; does nothing by default.
         */
        protected void onDownloadFailed() {
        }

        /**
         * On the UI thread: removes the key from the app's download list, releases any wake lock,
         * closes the host's message dialog when isPlayerReady reports one shown and the subclass
         * agrees, then runs the success or failure path.
         */
        @Override
        protected void onPostExecute(String result) {
            boolean completed = (result == null);
            getBaseApp().removeDownload(downloadKey);
            if (wakeLock != null) wakeLock.release();

            if (isPlayerReady() && shouldNotifyDone()) {
                hideProgressDialog();
            }

            if (completed) {
                Log.i(TAG, "Download success: " +
                        StringUtils.getFileName(getDownloadPath()));
                onDownloadSuccess();
            } else {
                if (!result.equals("CANCELLED")) {
                    onDownloadFailed();
                    showMessage(getLocalizedString("Audio_Download_Error") + " " + result);
                    Log.e(TAG, "Download failed: " + result);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            updateProgress(values[0]);
        }

        /**
         * Before polling starts, opens a determinate progress dialog titled by getTitle and
         * getDescription; its Cancel button calls cancel(true), which also interrupts the polling
         * sleep.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            MessageInfo task = new MessageInfo(getTitle(), getDescription());
            task.setType(ProgressType.DETERMINATE);

            task.setButtons(EnumSet.of(DialogButton.CANCEL));
            task.setListener(new MessageListener() {
                @Override
                public void onButton(MessageDialog dialog, DialogButton button) {
                    if (button == DialogButton.CANCEL) {
                        DownloadTask.this.cancel(true);
                    }
                }

                @Override
                public void onDismiss(MessageDialog dialog, int position, boolean checked) {
                }
            });

            AudioFragment.this.addTask(task);
        }

        /**
         * Subclasses return false to leave the dialog open after the download ends.
         */
        protected boolean shouldNotifyDone() {
            return true;
        }

        /**
         * Subclasses return false to keep the file at its download path instead of moving it.
         */
        protected boolean isMediaStoreEnabled() {
            return true;
        }

        /**
         * The store folder is the store's path for the file name joined with the book's base path.
         */
        protected String buildStorePath(FileStore fileStore, String fileName) {
            return PathUtils.join(fileStore.getStorePath(fileName), getBook().getBasePath());
        }
    }

    /**
     * Stores the flag under audio-download-needed in the book settings; loadAudio clears it before
     * every load.
     */
    protected void setDownloadNeeded(boolean yes) {
        getConfig().getSettings().putBoolean("audio-download-needed", yes);
    }

    /**
     * Returns NONE when loading succeeded or nothing was tried, and an error value when a branch
     * failed. When the link has an alternate path, that path is the file used for assets and
     * streaming.
     */
    protected LoadResult loadAudio(AudioSource audioLink, AudioLoader audioLoader) {
        LoadResult result = LoadResult.NONE;

        MediaSource mediaSource = findAudioInfo(audioLink);
        String audioFile = (!audioLink.hasAlternatePath() ? audioLink.getPath() :
            audioLink.getAlternatePath());
        boolean loaded = false;

        // Cleared up front so a stale true from an earlier load does not survive this one.
        setDownloadNeeded(false);

        // A link with no matching media source is loaded from the app's bundled assets.
        SourceCategory category = (mediaSource != null
                ? mediaSource.getCategory() : SourceCategory.ASSETS);

        switch (category) {
            case ASSETS:
                // The file name is resolved under the audio folder before the asset manager opens
                // it.
                String file = resolveAudioPath(audioFile);
                loaded = audioLoader.loadFromAssets(getAssets(), file);
                if (!loaded) {
                    showMessage("Failed to open audio file: " + audioLoader.getPath());
                    result = audioLoader.getError();
                }
                break;

            case DOWNLOAD:
            case FOLDER:
            case FCBH:
                // A hidden link holds a local file path in its label, as FindFileTask sets after a
                // successful audio search. An empty label leaves loaded false and result NONE,
                // which prepareAudioFile then turns into an error if the loader is not ready.
                if (audioLink.isHidden()) {
                    String directPath = audioLink.getLabel();

                    if (StringUtils.isNotEmpty(directPath)) {
                        loaded = audioLoader.loadFromFile(getContext(), directPath);
                        if (!loaded) {
                            showMessage("Failed to prepare audio file");
                            result = audioLoader.getError();
                        }
                    }
                } else if (isStreamable(mediaSource)) {
                    Log.i(TAG, "Preparing audio file for streaming: " +
                            StringUtils.getFileName(audioFile));

                    // For DOWNLOAD sources the stream URL is built once from the source's base and
                    // cached as the link's name; FCBH links use whatever name they already hold.
                    if (!audioLink.hasName() && mediaSource.getCategory() ==
                            SourceCategory.DOWNLOAD) {
                        audioLink.setName(buildDownloadUrl(mediaSource, audioFile));
                    }

                    String streamUrl = audioLink.getName();
                    Log.d(TAG, "Stream URL: " + streamUrl);
                    loaded = audioLoader.loadFromUrl(streamUrl);

                    if (!loaded) {
                        result = audioLoader.getError();
                    }
                } else {
                    // Neither a found file nor a stream is available, so FILE_NOT_FOUND is
                    // returned without touching the loader.
                    result = LoadResult.FILE_NOT_FOUND;
                }

                break;

            // Any other category leaves result NONE and nothing loaded.
            default:
                break;
        }

        // On success the loader records the link's primary path, even when the alternate path or a
        // found file was the one loaded.
        if (loaded) {
            audioLoader.setPath(audioLink.getPath());
        }

        return result;
    }

    private String resolveAudioPath(String fileName) {
        return PathUtils.resolve(getContext(), fileName, "audio");
    }

    protected Typeface getTypeface(final Book book, String style) {
        return getTypefaceHelper().loadTypeface(book, style, getContext());
    }

    protected String getLocalizedString(String label) {
        return LocalizationUtils.INSTANCE.localize(label);
    }

    /**
     * Id of the newest find request saved by saveFileToFind, or -1 when none was saved.
     */
    private int getFileToFindId() {
        return getConfig().getSettings().getInt("file-to-find", -1);
    }

    /**
     * Base layout type is 0; subclasses override it, as SettingsFragment returns 3.
     */
    public int getLayoutType() {
        return 0;
    }

    /**
     * Null while detached or when the application holds no book.
     */
    protected Book getBook() {
        Book book = null;
        AppContext baseApp = getBaseApp();
        if (baseApp != null) book = baseApp.getBook();
        return book;
    }

    /**
     * Null when no book config is available.
     */
    protected Prefs getAccessSettings() {
        BookConfig config = getConfig();
        return (config != null ? config.getPrefs() : null);
    }

    protected BookConfig getConfig() {
        Book book = getBook();
        return (book != null ? book.getConfig() : null);
    }

    /**
     * Created on first call and cached, so later calls reuse the same store.
     */
    protected FileStore getFileStore() {
        if (fileStore == null) {
            fileStore = new FileStore(getActivity(), getBook());
        }

        return fileStore;
    }

    protected DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            Activity activity = getActivity();
            if (activity != null) {
                downloadManager = (DownloadManager) activity
                        .getSystemService(Context.DOWNLOAD_SERVICE);
            }
        }

        return downloadManager;
    }

    /**
     * Casts the application object to AppContext, so a different application class makes this
     * throw a ClassCastException; null while detached.
     */
    protected AppContext getBaseApp() {
        Activity activity = getActivity();
        return (activity != null ? (AppContext) activity.getApplicationContext() : null);
    }

    protected SharedPreferences getSharedPrefs() {
        AppContext baseApp = getBaseApp();
        return (baseApp != null ? baseApp.getPrefs() : null);
    }

    protected AssetManager getAssets() {
        Activity activity = getActivity();
        AssetManager assets = null;

        if (activity != null) {
            assets = activity.getAssets();
        }

        return assets;
    }

    protected ThemeStyler getTypefaceHelper() {
        return ThemeStyler.INSTANCE;
    }

    /**
     * Casts the hosting activity; null while detached.
     */
    protected BaseDrawerActivity getHostActivity() {
        return ((BaseDrawerActivity) getActivity());
    }

    /**
     * Maps a link to its media source through the book; loadAudio treats a null result as bundled
     * assets.
     */
    protected MediaSource findAudioInfo(AudioSource source) {
        return getBook().getMediaSource(source);
    }

    protected int getDimensionPixels(int res) {
        return ColorUtils.getDimensionPixels(getActivity(), res);
    }

    /**
     * Shows the message in the host's info area instead of a toast; nothing happens while
     * detached.
     */
    protected void showError(String message) {
        BaseDrawerActivity host = getHostActivity();
        if (host != null) {
            host.showInfoMessage(message);
        }
    }

    /**
     * Searches for one request's media file in the background. Creating the task saves its request
     * id as the newest search, so an older task still running has its result ignored. For audio, a
     * found path is stored in the link's label with the link marked hidden, which loadAudio reads
     * as a direct file path. A progress dialog appears only through the searcher's progress
     * callback.
     */
    public abstract class FindFileTask extends AsyncTask<String, Integer, String> {

        private final FindRequest request;
        private final FindListener listener;
        /**
         * Stays null for streamable sources, so their searches never publish progress or open a
         * dialog.
         */
        private ProgressCallback progressCallback = null;

        /**
         * Set once progress was published, so onPostExecute only closes a dialog this task opened.
         */
        private boolean progressShown = false;
        /**
         * Makes notifyResult tell the listener at most once, even if several paths reach it.
         */
        private boolean finished = false;

        public FindFileTask(FindRequest request, FindListener listener) {
            this.request = request;
            this.listener = listener;

            // Runs in the constructor, so creating the task, not executing it, marks it as the
            // newest search.
            saveFileToFind(request);
        }

        private void showFindProgress() {
            MessageInfo task = new MessageInfo("", getSearchLabel());
            task.setType(ProgressType.INDETERMINATE);
            task.setButtons(EnumSet.of(DialogButton.CANCEL));
            task.setListener(new MessageListener() {
                @Override
                public void onButton(MessageDialog dialog, DialogButton button) {
                    // Any button cancels the search, not only Cancel; cancel(true) interrupts the
                    // search thread.
                    FindFileTask.this.cancel(true);
                }

                @Override
                public void onDismiss(MessageDialog dialog, int position, boolean checked) {}
            });

            addTask(task);
        }

        private String getSearchLabel() {
            String label;
            // VIDEO gets its own label; AUDIO and every other type use the audio label.
            switch (request.getMediaType()) {
                case AUDIO:
                    label = "Audio_Looking_For_File";
                    break;
                case VIDEO:
                    label = "Video_Looking_For_File";
                    break;
                default:
                    label = "Audio_Looking_For_File";
                    break;
            }

            return getLocalizedString(label);
        }

        @Override
        protected String doInBackground(String... params) {
            String path = null;

            switch (request.getMediaType()) {
                case AUDIO:
                    AudioSource audioLink = request.getAudioSource();
                    path = findAudioPath(request, progressCallback);
                    // An empty or null path leaves the link unchanged, so loadAudio does not take
                    // the hidden-file branch for it.
                    if (StringUtils.isNotEmpty(path)) {
                        audioLink.setLabel(path);
                        audioLink.setHidden(true);
                    }
                    break;
                case VIDEO:
                    path = findVideoPath(request, progressCallback);
                    break;
                default:
                    break;
            }
            return path;
        }

        protected abstract FileFinder getSearcher();

        protected String findVideoPath(FindRequest request, ProgressCallback callback) {
            return getSearcher().findVideo(request, callback);
        }

        protected String findAudioPath(FindRequest request, ProgressCallback callback) {
            return getSearcher().findAudio(request, callback);
        }

        @Override
        protected void onCancelled(String result) {
            // The listener still hears the outcome after a cancel, without the request id check;
            // for sources other than DOWNLOAD and FCBH nothing is reported, since isCancelled is
            // then true.
            notifyResult();
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressShown) hideProgressDialog();

            // Example: if task 3 is still running when task 4 is created, the saved id becomes 4
            // and task 3's result is only logged.
            if (request.getId() == AudioFragment.this.getFileToFindId()) {
                if (StringUtils.isNotEmpty(result)) {
                    listener.onFileFound(request);
                } else {
                    notifyResult();
                }
            } else {
                Log.d(TAG, "Find file #" + request.getId() +
                        ": Result ignored since we have launched a more recent search");
            }
        }

        /**
         * For DOWNLOAD and FCBH sources a missing file is not final: the listener is asked to play
         * a stream when isStreamable allows it, or else to download. Other sources report not
         * found unless the task was cancelled.
         */
        private void notifyResult() {
            if (!finished) {
                MediaSource source = request.getMediaSource();
                SourceCategory category = source.getCategory();

                if (category == SourceCategory.DOWNLOAD || category == SourceCategory.FCBH) {
                    if (AudioFragment.this.isStreamable(request.getMediaSource())) {
                        listener.onPlayRequested(request);
                    } else {
                        listener.onDownloadRequired(request);
                    }
                } else {
                    if (!isCancelled()) {
                        listener.onFileNotFound(request);
                    }
                }

                finished = true;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Each progress event passes a new message to the host through addTask.
            progressShown = true;
            showFindProgress();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MediaSource source = request.getMediaSource();
            // With no callback, a streamable source's search shows no dialog.
            if (!AudioFragment.this.isStreamable(source)) {
                progressCallback = new ProgressCallback() {
                    @Override
                    public void onProgress() {
                        FindFileTask.this.publishProgress(0);
                    }
                };
            }
        }
    }

    protected void hideProgressDialog() {
        BaseDrawerActivity host = getHostActivity();
        if (host != null) host.dismissMessage();
    }

    /**
     * A null request leaves the stored id unchanged.
     */
    protected void saveFileToFind(FindRequest request) {
        Integer fileToFind;
        if (request != null) {
            fileToFind = request.getId();
            getConfig().getSettings().putInt("file-to-find", fileToFind);
        }
    }

    /**
     * Passes the value to the host's dialog; DownloadTask sends percentages from 0 to 100.
     */
    protected void updateProgress(int progressValue) {
        BaseDrawerActivity host = getHostActivity();
        if (host != null) host.notifyDialogAction(progressValue);
    }

    /**
     * True only when a host is attached and it reports a message as shown.
     */
    protected boolean isPlayerReady() {
        BaseDrawerActivity host = getHostActivity();
        return (host != null ? host.isMessageShown() : false);
    }

    /**
     * Only DOWNLOAD and FCBH sources whose types include STREAM can stream. When they also offer
     * DOWNLOAD, the audio-access-method setting decides and defaults to download, so types STREAM
     * and DOWNLOAD with no saved setting give false, while STREAM alone gives true.
     */
    protected boolean isStreamable(MediaSource mediaSource) {
        boolean streamable = false;

        if (mediaSource != null && (mediaSource.getCategory() == SourceCategory.DOWNLOAD
                || mediaSource.getCategory() == SourceCategory.FCBH)) {

            Set<SourceType> types = mediaSource.getTypes();

            if (types.contains(SourceType.STREAM)) {
                if (types.contains(SourceType.DOWNLOAD)) {
                    String mode = getAccessSettings().getStringOrDefault("audio-access-method",
                            SourceType.DOWNLOAD.getValue());

                    if (SourceType.fromValue(mode) == SourceType.STREAM) {
                        streamable = true;
                    }
                } else {
                    streamable = true;
                }
            }
        }

        return streamable;
    }

    /**
     * Equal width and height counts as landscape.
     */
    protected boolean isPortrait() {
        return (getScreenHeight() > getScreenWidth());
    }

    /**
     * Reads the default display's current metrics in pixels through the activity's window manager.
     */
    protected int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    protected int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    protected AppWebView createWebView(int backgroundColor) {
        return getBaseApp().createWebView(getActivity(), backgroundColor);
    }

    /**
     * Same lookup as getResourceInt with 0 as the fallback.
     */
    protected int getIntResource(String category, String name) {
        return getResourceInt(category, name, 0);
    }

    /**
     * Looks the id up in the book's config and returns defaultValue when ColorUtils finds none.
     */
    protected int getResourceInt(String category, String name, int defaultValue) {
        return ColorUtils.getOrDefault(getBook().getConfig()
                .getResourceId(category, name), defaultValue);
    }

    protected boolean hasContext() {
        return (getContext() != null);
    }

    /**
     * Delegates to the application's flag.
     */
    protected boolean isFeatureEnabled() {
        return getBaseApp().isFeatureEnabled();
    }
}
