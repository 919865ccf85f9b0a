/*
 * Lists provider configurations; addProvider names each new entry from its provider code and a
 * running count, then appends it.
 */
package app.ui;

import java.util.ArrayList;

public class ProviderList extends ArrayList<ProviderConfig> {
    private String buildName(AnalyticsProvider analyticsProvider) {
        String code = "a";
        if (analyticsProvider != null) {
            code = analyticsProvider.getCode();
        }

        // The count is taken before the new entry is added, so the first FIREBASE entry is "fb1"
        // and the second "fb2"; a null provider uses "a", giving "a1".
        return code + (countProvider(analyticsProvider) + 1);
    }

    public ProviderConfig addProvider(AnalyticsProvider analyticsProvider) {
        String name = buildName(analyticsProvider);
        ProviderConfig provider = new ProviderConfig(name);
        provider.setProvider(analyticsProvider);
        this.add(provider);
        return provider;
    }

    public int countProvider(AnalyticsProvider analyticsProvider) {
        int count = 0;
        for(ProviderConfig provider: this) {
            if (provider.getProvider() == analyticsProvider) {
                count++;
            }
        }
        return count;
    }
}
