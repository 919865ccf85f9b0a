/*
 * Sync settings whose constructor sets the defaults: MANUAL mode, ASSET media scope, a new
 * RawObjectList for logging and a new StringMap for preferences.
 */
package app.ui;

public class SyncOptions {
    public SyncOptions() {
        mode = SyncMode.MANUAL;
        scope = MediaScope.ASSET;
        logging = new RawObjectList();
        prefs = new StringMap();
    }

    public void setScope(MediaScope scopeName) {
    }

    public void setMode(SyncMode syncMode) {
    }

    public void setEnabled(boolean isEnabled) {
    }

    public void setServerUrl(String url) {
    }

    public void setSecret(String secretValue) {
    }

    public void setVerbose(Boolean isVerbose) {
    }

    public void setFallbackScope(MediaScope fallbackScope) {
    }

    private SyncMode mode;
    private MediaScope scope;
    private RawObjectList logging;
    private StringMap prefs;
}
