package callbacks;

import app.audio.FindRequest;

/**
 * Told how a media file can be had: found on the device, to be streamed, to be downloaded, or
 * ready to play.
 */
public interface FindListener {
    void onFileFound(FindRequest request);

    void onPlayRequested(FindRequest request);

    void onDownloadRequired(FindRequest request);

    void onFileReady(FindRequest request);

    /** A file in a folder of the device that is not there; nothing can be played. */
    default void onFileNotFound(FindRequest request) {
    }
}
