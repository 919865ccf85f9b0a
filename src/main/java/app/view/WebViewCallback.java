package app.view;

/**
 * Told when the user follows a link in a page.
 */
public interface WebViewCallback {
    /**
     * The link is the URL as the web view reports it. AppWebView has already stopped it from
     * loading.
     */
    void onLinkClicked(String link);
}
