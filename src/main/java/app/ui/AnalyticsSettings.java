/*
 * Holds the active flag that AnalyticsDispatcher checks before sending any event, and the provider
 * list; new instances start inactive with an empty list.
 */
package app.ui;

public class AnalyticsSettings {
    public AnalyticsSettings() {
        active = false;
        providers = new ProviderList();
    }

    public ProviderList getProviders() {
        return providers;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean isActive) {
        this.active = isActive;
    }

    private boolean active;
    private ProviderList providers;
}
