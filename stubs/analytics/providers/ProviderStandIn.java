package analytics.providers;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.lib.common.analytics.AnalyticsEventAddUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventBase;
import org.renvaren.app.lib.common.analytics.AnalyticsEventRegisterUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareApp;

import app.analytics.AnalyticsListener;
import app.ui.AnalyticsProvider;

/**
 * Stand-in for the client of an analytics service (S3 digest, Faith Comes By Hearing, Firebase,
 * Amplitude, Facebook): the services cannot be reached here, so it records each event that it is
 * given, in order, instead of sending it.
 */
public class ProviderStandIn implements AnalyticsListener {
    private final AnalyticsProvider provider;
    private final List<AnalyticsEventBase> events = new ArrayList<>();

    public ProviderStandIn(AnalyticsProvider provider) {
        this.provider = provider;
    }

    public AnalyticsProvider getProvider() {
        return provider;
    }

    /** The events received, oldest first. */
    public List<AnalyticsEventBase> getEvents() {
        return events;
    }

    @Override
    public void onUserRegistered(AnalyticsEventRegisterUser user) {
        events.add(user);
    }

    @Override
    public void onAppShared(AnalyticsEventShareApp app) {
        events.add(app);
    }

    @Override
    public void onUserAdded(AnalyticsEventAddUser user) {
        events.add(user);
    }
}
