package app.analytics;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import app.ui.AnalyticsSettings;

/**
 * The app's analytics: the providers that the app definition configures get the events while
 * analytics is on in the app definition and the user allows sharing usage data in the settings.
 */
public class AppAnalytics extends AnalyticsDispatcher {
    private final AnalyticsSettings settings;
    private final SharedPreferences preferences;
    /**
     * Filled with addListener after construction; getListeners hands out this list itself.
     */
    private final List<AnalyticsListener> listeners = new ArrayList<>();

    public AppAnalytics(AnalyticsSettings settings, SharedPreferences preferences) {
        this.settings = settings;
        this.preferences = preferences;
    }

    public void addListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    @Override
    protected AnalyticsSettings getSettings() {
        return settings;
    }

    @Override
    public Iterable<AnalyticsListener> getListeners() {
        // Events reach these listeners only while isEnabled and the settings allow it.
        return listeners;
    }

    /** The user's answer to "Share usage data". */
    @Override
    protected boolean isEnabled() {
        // A user who has never answered counts as no: a missing preference reads as false.
        return preferences.getBoolean("share-usage-data", false);
    }
}
