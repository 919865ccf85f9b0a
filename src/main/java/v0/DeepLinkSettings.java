package v0;

import java.util.LinkedHashMap;

/**
 * Links that open the app: whether they are on, their addresses, and the Branch service key.
 */
public class DeepLinkSettings {
    /**
     * Keyed by address, so adding an address again replaces its type and keeps its first place in
     * the order.
     */
    public static class UriList extends LinkedHashMap<String, UriType> {
        public void add(String value, UriType type) {
            put(value, type);
        }
    }

    private boolean enabled;
    private boolean branchEnabled;
    private String branchKey;
    private final UriList uris = new UriList();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBranchEnabled(boolean branchEnabled) {
        this.branchEnabled = branchEnabled;
    }

    public void setBranchKey(String branchKey) {
        this.branchKey = branchKey;
    }

    public UriList getUris() {
        return uris;
    }
}
