/*
 * Loads the app definition and the lexicon it names lazily, on the first call to getDictionary,
 * and builds the analytics, repository and app state from the result. Every getter except
 * getHistory goes through getDictionary, so loading has happened before any of them returns. The
 * method is synchronized so that concurrent first calls load only once.
 */
package app.home;

import java.io.IOException;
import java.io.InputStream;

import analytics.providers.ProviderStandIn;
import app.analytics.AppAnalytics;
import app.navigation.NavHistory;
import app.ui.ProviderConfig;
import app.project.config.ProjectConfigReader;
import app.text.Book;
import index.Lexicon;
import lift.parser.LiftHandlerFactory;
import util.LocalizationUtils;

/**
 * The dictionary app. On first use it reads the app definition from the assets and then the
 * lexicon that the definition names, once; a file that cannot be read leaves a load error for the
 * main screen to show.
 */
public class BaseApplication extends DictionaryApp {
    /** The app definition in the assets. */
    public static final String APP_DEFINITION = "appdef.xml";

    private Lexicon dictionary;
    private Repository repository;
    private AppState appState;
    private final NavHistory history = new NavHistory();
    private String loadError;
    private AppAnalytics analytics;

    private void load() {
        Lexicon loaded = new Lexicon();
        // file tracks the asset being read, so the error message names whichever one failed, the
        // definition or the lexicon.
        String file = APP_DEFINITION;
        try {
            try (InputStream stream = openAsset(file)) {
                ProjectConfigReader reader = new ProjectConfigReader();
                reader.setProject(loaded);
                reader.read(stream);
            }
            file = loaded.getLexiconDbFilename();
            try (InputStream stream = openAsset(file)) {
                LiftHandlerFactory lift = new LiftHandlerFactory();
                lift.setLexicon(loaded);
                lift.read(stream);
            }
        } catch (IOException e) {
            // A read failure is recorded but loading goes on, so the settings, analytics and app
            // state still exist around a partly filled lexicon.
            loadError = "Cannot read " + file + ": " + e.getMessage();
        }
        // Saved preferences are applied after the files, so the user's settings override the app
        // definition; each value is passed as text.
        for (java.util.Map.Entry<String, ?> setting : getPrefs().getAll().entrySet())
            loaded.getConfig().applySetting(setting.getKey(), String.valueOf(setting.getValue()));
        // The saved font size wins; without one the definition's size is kept.
        loaded.getConfig().setDefaultFontSize(getPrefs().getInt("font-size", loaded.getConfig().getFontSize()));
        LocalizationUtils.INSTANCE.setConfig(loaded.getConfig());
        analytics = new AppAnalytics(loaded.getConfig().getAnalytics(), getPrefs());
        for (ProviderConfig provider : loaded.getConfig().getAnalytics().getProviders())
            analytics.addListener(new ProviderStandIn(provider.getProvider()));
        repository = new Repository(loaded);
        appState = new AppState(loaded, repository, this);
        // Assigned last, so getDictionary sees null until everything above is built.
        dictionary = loaded;
    }

    protected InputStream openAsset(String name) throws IOException {
        return getAssets().open(name);
    }

    @Override
    public synchronized Lexicon getDictionary() {
        if (dictionary == null)
            load();
        return dictionary;
    }

    @Override
    public Book getBook() {
        return getDictionary();
    }

    /** Why the data could not be loaded, or null. */
    public String getLoadError() {
        getDictionary();
        return loadError;
    }

    @Override
    public AppAnalytics getAnalytics() {
        // Calls getDictionary only for its side effect of loading.
        getDictionary();
        return analytics;
    }

    @Override
    public Repository getRepository() {
        getDictionary();
        return repository;
    }

    @Override
    public AppState getAppState() {
        getDictionary();
        return appState;
    }

    @Override
    public NavHistory getHistory() {
        return history;
    }
}
