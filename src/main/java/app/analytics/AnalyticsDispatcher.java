/*
 * Forwards three kinds of analytics events to every listener from getListeners, but only while the
 * subclass reports itself enabled and its AnalyticsSettings are active. Subclasses supply the
 * settings, the listener collection and the enabled flag. Each dispatch method checks both gates
 * once, then calls the matching listener method in iteration order.
 */
package app.analytics;

import org.renvaren.app.lib.common.analytics.AnalyticsEventAddUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventRegisterUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareApp;

import app.ui.AnalyticsSettings;

public abstract class AnalyticsDispatcher {
    protected abstract AnalyticsSettings getSettings();
    public abstract Iterable<AnalyticsListener> getListeners();

    protected abstract boolean isEnabled();

    /**
     * isEnabled is checked first, so getSettings is not called while dispatch is disabled.
     */
    private boolean canDispatch() {
        return isEnabled() && getSettings().isActive();
    }

    public void dispatchUserAdded(AnalyticsEventAddUser user) {
        if (canDispatch()) {
            for(AnalyticsListener listener: getListeners()) {
                listener.onUserAdded(user);
            }
        }
    }

    public void dispatchUserRegistered(AnalyticsEventRegisterUser user) {
        if (canDispatch()) {
            for(AnalyticsListener listener: getListeners()) {
                listener.onUserRegistered(user);
            }
        }
    }

    public void dispatchAppShared(AnalyticsEventShareApp app) {
        if (canDispatch()) {
            for(AnalyticsListener listener: getListeners()) {
                listener.onAppShared(app);
            }
        }
    }
}
