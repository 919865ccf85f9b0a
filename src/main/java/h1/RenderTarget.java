package h1;

/**
 * Where a page goes: the app's web view, or an HTML file with navigation and a style sheet file.
 */
public enum RenderTarget {
    /**
     * APP pages carry their styles inline; see isInlineStyle.
     */
    APP,
    HTML
}
