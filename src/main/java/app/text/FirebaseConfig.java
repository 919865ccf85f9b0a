package app.text;

import app.ui.Prefs;

/**
 * The Firebase features and API key of the built app.
 */
public class FirebaseConfig {
    /**
     * Created with the config and never replaced; change it through getPreferences.
     */
    private final Prefs preferences = new Prefs();
    private String apiKey;

    public Prefs getPreferences() {
        return preferences;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
