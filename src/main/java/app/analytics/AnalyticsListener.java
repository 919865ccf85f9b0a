/*
 * Receives the three event types that AnalyticsDispatcher forwards; each dispatch method calls the
 * matching method here with the event object it was given.
 */
package app.analytics;

import org.renvaren.app.lib.common.analytics.AnalyticsEventAddUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventRegisterUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareApp;

public interface AnalyticsListener {
    void onUserRegistered(AnalyticsEventRegisterUser user);

    void onAppShared(AnalyticsEventShareApp app);

    void onUserAdded(AnalyticsEventAddUser user);
}
