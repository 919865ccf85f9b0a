package app.dialog;

/**
 * Told whether a check, such as the access check, let the user in.
 */
public interface OnResultListener {
    /**
     * true when the check let the user in, false otherwise.
     */
    void onResult(boolean granted);
}
