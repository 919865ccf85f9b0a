package callbacks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.view.WebViewCallback;

/**
 * The web view that shows the app's HTML pages. Pages load with the app's assets as their base,
 * so that fonts, pictures and style sheets are found there, and the links of a page go to its
 * link callback instead of opening.
 */
public class AppWebView extends WebView {
    /**
     * Relative URLs in a page resolve against the app's assets folder.
     */
    private static final String BASE_URL = "file:///android_asset/";

    private WebViewCallback linkCallback;

    public AppWebView(Context context) {
        super(context);
    }

    public void setLinkCallback(WebViewCallback callback) {
        linkCallback = callback;
    }

    public void loadHtml(String html) {
        // The history URL is null, so no separate history entry is named.
        loadDataWithBaseURL(BASE_URL, html, "text/html", "utf-8", null);
    }

    /** Empties the page. */
    public void reset() {
        // This loads an empty page with the same base URL.
        loadHtml("");
    }

    public void runJavascript(String script) {
        // Any result the script returns is ignored.
        evaluateJavascript(script, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        // JavaScript must be on for runJavascript to do anything.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
    }

    public void initWebClient() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The newer form hands the URL to the string form, so every Android version
                // behaves the same.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            /** Android 5 and 6 call this form. */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (linkCallback != null)
                    linkCallback.onLinkClicked(url);
                // Returning true cancels every navigation, even when no callback is set, so links
                // never open in this view.
                return true;
            }
        });
    }

    public void initChromeClient() {
        setWebChromeClient(new WebChromeClient());
    }
}
