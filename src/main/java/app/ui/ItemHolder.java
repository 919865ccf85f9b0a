package app.ui;

public class ItemHolder {
    public ItemHolder() {
        // Starts inactive, so AnalyticsDispatcher sends nothing until setActive(true) is called.
        active = false;
        items = new ProviderList();
    }

    public ProviderList getItems() {
        return items;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean isActive) {
        this.active = isActive;
    }

    private boolean active;
    private ProviderList items;
}
