package app.home;

/**
 * The app with the state that the dictionary's lists and pages share.
 */
public abstract class DictionaryApp extends HomeApplication {
    /**
     * Subclasses supply the state that the dictionary's lists and pages share.
     */
    public abstract AppState getAppState();
}
