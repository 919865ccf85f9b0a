package util;

import app.task.WritingSystem;
import app.text.BookConfig;
import app.ui.LocalizedValues;

/**
 * The interface strings of the app in the interface language: the translations of the app
 * definition over the built-in texts. The application gives it the configuration once loaded.
 */
public class LocalizationUtils {
    /**
     * One shared instance; until setConfig is called every key comes back as itself.
     */
    public static final LocalizationUtils INSTANCE = new LocalizationUtils();

    private BookConfig config;

    public void setConfig(BookConfig config) {
        this.config = config;
    }

    /** The text of a key in the interface language, else its default, else the key itself. */
    public String getString(String key) {
        if (config != null) {
            LocalizedValues values = config.getTranslations().findValues(key);
            if (values != null) {
                WritingSystem language = config.getLanguage();
                // With no interface language the default value is asked for.
                String text = values.getValueOrDefault(language != null ? language.getCode() : LocalizedValues.DEFAULT_KEY);
                // An empty translation counts as none, so the key is returned instead.
                if (StringUtils.isNotEmpty(text))
                    return text;
            }
        }
        return key;
    }

    public String localize(String key) {
        return getString(key);
    }
}
