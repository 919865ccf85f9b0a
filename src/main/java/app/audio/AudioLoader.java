/*
 * Plays one audio source at a time and shows a reusable dialog for it. Each load method records
 * the path, builds a MediaPlayer for its source and hands it to play. play releases any earlier
 * player, prepares and starts the new one, shows the panel and tells the listener. A failed load
 * leaves an error code instead. stop releases the player, resetUi hides the panel, and dismiss
 * does both.
 */
package app.audio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

import audio.LoadResult;
import util.LocalizationUtils;

/**
 * Plays one audio file (from the app's assets, a file on the device or an address) and shows a
 * small panel while it plays, with Stop and Close.
 */
public class AudioLoader {
    public interface Listener {
        void onReady(AudioLoader loader);
    }

    public interface CloseListener {
        void onClose(AudioLoader loader);
    }

    private final Context context;
    private MediaPlayer player;
    private AlertDialog panel;
    private Listener listener;
    private CloseListener closeListener;
    /**
     * NONE until a load fails. Asset and file failures give FILE_NOT_FOUND and address failures
     * give LOAD_FAILED; the next successful play sets NONE again.
     */
    private LoadResult error = LoadResult.NONE;
    private String path;
    private boolean ready;

    public AudioLoader(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isReady() {
        return ready;
    }

    public LoadResult getError() {
        return error;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean loadFromAssets(AssetManager assets, String file) {
        // The path is set before each attempt, so the panel title and getPath name the latest
        // source even when it failed.
        path = file;
        try (AssetFileDescriptor descriptor = assets.openFd(file)) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            return play(mediaPlayer);
        } catch (IOException e) {
            error = LoadResult.FILE_NOT_FOUND;
            return false;
        }
    }

    public boolean loadFromFile(Context context, String file) {
        path = file;
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file);
            return play(mediaPlayer);
        } catch (IOException e) {
            error = LoadResult.FILE_NOT_FOUND;
            return false;
        }
    }

    public boolean loadFromUrl(String url) {
        path = url;
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            return play(mediaPlayer);
        } catch (IOException e) {
            error = LoadResult.LOAD_FAILED;
            return false;
        }
    }

    private boolean play(MediaPlayer mediaPlayer) throws IOException {
        // Releases the previous player first, so at most one player is held; ready is false until
        // the new one is prepared.
        stop();
        player = mediaPlayer;
        // prepare blocks until the source is ready and may throw IOException, which reaches the
        // calling load method and becomes its error code.
        player.prepare();
        // When playback ends only the panel is hidden; the player is kept and ready stays true
        // until stop.
        player.setOnCompletionListener(mp -> resetUi());
        // ready and error are set before start and the listener call, so onReady already sees a
        // loaded state.
        ready = true;
        error = LoadResult.NONE;
        player.start();
        showPanel();
        if (listener != null)
            listener.onReady(this);
        return true;
    }

    private void showPanel() {
        // The dialog is built once and reused; the title is set again on every show because the
        // builder only saw the first path.
        if (panel == null) {
            LocalizationUtils strings = LocalizationUtils.INSTANCE;
            panel = new AlertDialog.Builder(context)
                    .setTitle(util.StringUtils.getFileName(path))
                    .setPositiveButton(strings.getString("Audio_Stop"), (dialog, which) -> stop())
                    .setNegativeButton(strings.getString("Button_Close"), (dialog, which) -> {
                        // Close only tells the close listener; it does not call stop here.
                        if (closeListener != null)
                            closeListener.onClose(this);
                    })
                    .create();
        }
        panel.setTitle(util.StringUtils.getFileName(path));
        panel.show();
    }

    public void stop() {
        if (player != null) {
            // stop is only called on a playing player. release runs either way and the field is
            // cleared, so isPlaying reports false afterwards.
            if (player.isPlaying())
                player.stop();
            player.release();
            player = null;
        }
        ready = false;
    }

    /** Hides the panel. */
    public void resetUi() {
        if (panel != null && panel.isShowing())
            panel.dismiss();
    }

    /** Stops playing and closes the panel. */
    public void dismiss() {
        stop();
        resetUi();
    }
}
