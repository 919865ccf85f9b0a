package app.view;

/**
 * Told when the user has changed the text size of the pages.
 */
public interface ActionBarListener {
    /**
     * The new size is not passed to this method.
     */
    void onFontSizeChanged();
}
