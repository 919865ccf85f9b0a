package callbacks;

/**
 * Told while a search for a file goes on.
 */
public interface ProgressCallback {
    /**
     * No amount of progress is passed.
     */
    void onProgress();
}
