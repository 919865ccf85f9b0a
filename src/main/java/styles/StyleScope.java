package styles;

/**
 * Where a style is used: in the app's own screens or in the dictionary pages.
 */
public enum StyleScope {
    /**
     * The styles written into the settings page.
     */
    APP_LEVEL,
    PAGE_LEVEL
}
