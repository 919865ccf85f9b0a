/*
 * Holds one analytics provider choice and a map of its string settings. The constructor creates an
 * empty map, and loadDefaults fills the identity pool, bucket and digest-period keys only where
 * they are absent, so values put in before it are kept.
 */
package app.ui;

import java.util.HashMap;
import java.util.Map;

public class ProviderConfig {
    public ProviderConfig(String aName) {
        setName(aName);
        initValues();
    }

    private void initValues() {
        values = new HashMap<>();
    }

    public Map<String, String> getValues() {
        return values;
    }

    public AnalyticsProvider getProvider() {
        return provider;
    }

    public boolean containsKey(String key) {
        return (values != null) && values.containsKey(key);
    }

    public void loadDefaults() {
        putDefault("identity-pool-id", "YOUR_IDENTITY_POOL_ID");
        putDefault("bucket-id", "YOUR_BUCKET_ID");
        // one day in minutes
        putDefault("digest-period-minutes", Integer.toString(1440));
    }

    public void setName(String name) {
    }

    public void setLabel(String name) {
    }

    /**
     * Never overwrites: if bucket-id already holds a value, loadDefaults leaves it.
     */
    public void putDefault(String key, String defaultValue) {
        if (!containsKey(key)) {
            values.put(key, defaultValue);
        }
    }

    public void setProvider(AnalyticsProvider analyticsProvider) {
        this.provider = analyticsProvider;
    }

    private AnalyticsProvider provider;
    private Map<String, String> values;
}
