package app.base;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import app.search.SearchEngine;
import app.text.Book;
import callbacks.AppWebView;

/**
 * The app as the screens see it: its book, its preferences, whether one of its screens is in
 * front, the downloads under way, and the helpers that the screens share.
 */
public abstract class AppContext extends Application {
    /**
     * Each URL is held at most once, so one removeDownload ends it however often it was added.
     */
    private final Set<String> downloads = new HashSet<>();
    private final SearchEngine searchEngine = new SearchEngine();
    private final UserSession userSession = new UserSession();
    private ContentResIds contentResIds;
    private boolean active;
    /**
     * -1 means none; any code of 0 or more counts as pending.
     */
    private int pendingRequestCode = -1;

    public abstract Book getBook();

    public abstract app.analytics.AnalyticsDispatcher getAnalytics();

    public SharedPreferences getPrefs() {
        // This is the file name that Android's default shared preferences use, so both read the
        // same values.
        return getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
    }

    /**
     * Between screens the old one pauses before the new one resumes, so active ends true.
     */
    public void onActivityResumed() {
        active = true;
    }

    public void onActivityPaused() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    /** A permission answer that came while no screen was in front, handled when one is. */
    public void setPendingRequestCode(int requestCode) {
        pendingRequestCode = requestCode;
    }

    public boolean hasPendingRequest() {
        return pendingRequestCode >= 0;
    }

    public int getPendingRequestCode() {
        return pendingRequestCode;
    }

    public void clearPendingRequest() {
        pendingRequestCode = -1;
    }

    /** The app's own activity of a kind, "Intro" or "Main", as App<kind>Activity in its package. */
    public Class<?> findClass(String name) {
        try {
            // For example, kind "Main" in package p.q gives p.q.AppMainActivity; null when no such
            // class exists.
            return Class.forName(getPackageName() + ".App" + name + "Activity");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public Class<?> getMainClass() {
        return findClass("Main");
    }

    public SearchEngine getSearchEngine() {
        return searchEngine;
    }

    /** A web view for the app's pages, with the page background colour. */
    public AppWebView createWebView(Activity activity, int backgroundColor) {
        AppWebView webView = new AppWebView(activity);
        webView.setBackgroundColor(backgroundColor);
        return webView;
    }

    public ContentResIds getContentResIds() {
        // Made on first use; later calls return the same object.
        if (contentResIds == null)
            contentResIds = new ContentResIds(this);
        return contentResIds;
    }

    public UserSession getUserSession() {
        return userSession;
    }

    public void addDownload(String url) {
        downloads.add(url);
    }

    public boolean isDownloading(String url) {
        return downloads.contains(url);
    }

    public void removeDownload(String url) {
        downloads.remove(url);
    }

    /** The app's features are on until its trial, counted from the saved start date, has expired. */
    public boolean isFeatureEnabled() {
        app.ui.ExpiryPolicy expiry = getBook().getConfig().getExpiry();
        String start = getPrefs().getString("start-date", "");
        // With no limit or no saved start date, features stay on; the trial counts only from a
        // saved date.
        if (!expiry.hasLimit() || start.isEmpty())
            return true;
        try {
            java.util.Calendar startDate = java.util.Calendar.getInstance();
            // Locale.ROOT keeps parsing of the yyyy-MM-dd text independent of the device language.
            startDate.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).parse(start));
            // Compared with the current time on every call.
            return !expiry.isExpired(startDate, java.util.Calendar.getInstance());
        } catch (java.text.ParseException e) {
            // An unreadable start date leaves features on, as if no trial had started.
            return true;
        }
    }
}
