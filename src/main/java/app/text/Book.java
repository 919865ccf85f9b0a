/*
 * Holds one app built from an app definition. Per-app objects (names, about page, signing,
 * publishing, videos, extras) are created once and returned by getters, while build details are
 * stored as keyed entries in one settings map. Subclasses supply the configuration through
 * getConfig and fill the settings questions through buildEntry, which can use the protected add
 * helpers. Those helpers read feature flags from a Prefs and append checkbox or list questions.
 * The title, layout and audio lookups all depend on the writing systems and audio sources that
 * getConfig returns.
 */
package app.text;

import app.form.QuestionList;
import app.form.QuestionType;
import app.form.Question;
import app.ui.LocalizedValues;
import app.ui.LogSink;
import app.ui.Notice;
import app.ui.Prefs;
import app.ui.ProviderConfig;
import app.ui.SigningConfig;
import app.ui.SettingsMap;
import app.ui.StorageLocation;
import app.ui.SourcePreference;
import app.ui.SyncOptions;
import g1.VideoList;

import java.util.ArrayList;
import java.util.List;

/**
 * An app built from an app definition: its configuration, its build details (package, version,
 * signing, publishing), its names, about page and videos, and the questions of its settings page.
 */
public abstract class Book {
    private final LocalizedValues appNames = new LocalizedValues();
    private final Notice about = new Notice();
    private final SyncOptions publishing = new SyncOptions();
    private final SigningConfig signing = new SigningConfig();
    private final LogSink resigning = new LogSink();
    private final VideoList videos = new VideoList();
    private final List<String> extras = new ArrayList<>();
    /**
     * The setters write string, int and boolean build details here under fixed keys such as
     * "package" and "version-code"; getPackageName reads "package" back.
     */
    private final SettingsMap buildInfo = new SettingsMap();
    private final QuestionList questions = new QuestionList();
    /**
     * Storage and install locations are kept as fields rather than in buildInfo.
     */
    private StorageLocation storageLocation;
    private SourcePreference installLocation;

    /** Fills the questions of the settings page. */
    protected abstract void buildEntry(QuestionList questions);

    public abstract BookConfig getConfig();

    /** The settings questions, built from the current features when there are none. */
    public QuestionList getQuestionList() {
        // buildEntry appends to this same list, so once it holds questions it is not rebuilt when
        // features change later. If buildEntry adds nothing, each later call runs it again.
        if (questions.isEmpty())
            buildEntry(questions);
        return questions;
    }

    /**
     * Returns the list as it stands, which may still be empty, without calling buildEntry.
     */
    public QuestionList getQuestions() {
        return questions;
    }

    /** Entries are also found by their ids. */
    public boolean usesGuids() {
        return true;
    }

    /** Analytics is configured when every provider already has its parameters. */
    public boolean isAnalyticsConfigured() {
        // With no providers the loop never runs and the result is true; the first provider with no
        // values returns false.
        for (ProviderConfig provider : getConfig().getAnalytics().getProviders()) {
            if (provider.getValues().isEmpty())
                return false;
        }
        return true;
    }

    public LocalizedValues getAppNames() {
        return appNames;
    }

    public Notice getAbout() {
        return about;
    }

    public SyncOptions getPublishing() {
        return publishing;
    }

    public SigningConfig getSigning() {
        return signing;
    }

    public LogSink getResigning() {
        return resigning;
    }

    public VideoList getVideos() {
        return videos;
    }

    public List<String> getExtras() {
        return extras;
    }

    /** A dictionary's contents have no settings of their own. */
    protected void addContentsQuestions(QuestionList questions, Prefs prefs) {
    }

    protected void addGeneralQuestions(QuestionList questions, Prefs prefs) {
        // Each checkbox is added only when its feature flag is on, so either, both or neither may
        // appear, always in this order.
        addCheckbox(questions, prefs, "settings-keep-screen-on", "keep-screen-on", "Settings_Keep_Screen_On");
        addCheckbox(questions, prefs, "settings-share-usage-data", "share-usage-data", "Settings_Share_Usage_Data");
    }

    /** The interface language (from the interface writing systems) and the layout direction. */
    protected void addLayoutQuestions(QuestionList questions, Prefs prefs) {
        // The two lists are filled in the same loop, so option i (a name) always pairs with value
        // i (its code).
        if (prefs.getBoolean("settings-interface-language")) {
            List<String> names = new ArrayList<>();
            List<String> codes = new ArrayList<>();
            for (app.task.WritingSystem writingSystem : getConfig().getWritingSystems()) {
                if (writingSystem.getFlags().contains(app.task.WritingSystemType.INTERFACE)) {
                    names.add(writingSystem.getName());
                    codes.add(writingSystem.getCode());
                }
            }
            // The selected default is the code of the current interface language, or an empty
            // string when getConfig has no language.
            app.task.WritingSystem language = getConfig().getLanguage();
            addList(questions, "interface-language", "Settings_Interface_Language", names.toArray(new String[0]),
                    codes.toArray(new String[0]), language != null ? language.getCode() : "");
        }
        // The layout direction list is added whether or not the language list was. Its options are
        // label keys matched by position to the stored values, and the default is "ltr".
        addList(questions, "app-layout-direction", "Settings_Layout_Direction",
                new String[] { "Settings_Layout_Direction_LTR", "Settings_Layout_Direction_RTL",
                        "Settings_Layout_Direction_Interface_Language", "Settings_Layout_Direction_Text" },
                new String[] { "ltr", "rtl", "interface-language", "text" }, "ltr");
    }

    /** Text size is changed on the pages themselves, so there is no style question. */
    protected void addStyleQuestions(QuestionList questions, Prefs prefs) {
    }

    /** How audio files of a download source are had, when the app has one. */
    protected void addOptionQuestions(QuestionList questions, Prefs prefs) {
        // Without a download source, neither audio question is added, even when its feature flag
        // is on.
        if (!getConfig().getAudioSources().hasDownloadSource())
            return;
        // The default is the feature's current value, so a choice saved through applySetting shows
        // as selected.
        if (prefs.getBoolean("settings-audio-download-mode"))
            addList(questions, "audio-download-mode", "Audio_Download_Title",
                    new String[] { "Audio_Download_Confirm", "Audio_Download_Auto" }, new String[] { "prompt", "auto" },
                    prefs.getString("audio-download-mode"));
        if (prefs.getBoolean("settings-audio-access-method"))
            addList(questions, "audio-access-method", "Settings_Audio_Access_Method",
                    new String[] { "Settings_Audio_Download", "Settings_Audio_Stream" }, new String[] { "download", "stream" },
                    prefs.getString("audio-access-method"));
    }

    /**
     * The feature flag decides whether the question exists; key becomes the placeholder the answer
     * is stored under, and title is the label key.
     */
    private void addCheckbox(QuestionList questions, Prefs prefs, String feature, String key, String title) {
        if (prefs.getBoolean(feature)) {
            Question question = questions.addQuestion(QuestionType.CHECKBOX);
            question.setPlaceholder(key);
            question.setTitle(title);
            question.setDefaultChecked(false);
        }
    }

    /**
     * Unlike addCheckbox, this checks no flag, so callers decide whether the list is added.
     * Options and values must have equal length to pair by position.
     */
    private void addList(QuestionList questions, String key, String title, String[] options, String[] values, String defaultValue) {
        Question question = questions.addQuestion(QuestionType.LIST);
        question.setPlaceholder(key);
        question.setTitle(title);
        question.setOptions(options);
        question.setOptionValues(values);
        question.setDefaultValue(defaultValue);
    }

    public String getPackageName() {
        // Returns an empty string until setPackageName has been called.
        return buildInfo.getStringOrDefault("package", "");
    }

    public void setSplash(String value) { buildInfo.put("splash", value); }
    public void setStorageLocation(StorageLocation value) { storageLocation = value; }
    public void setStagingPath(String value) { buildInfo.put("staging-path", value); }
    /**
     * Unlike the other setters, this writes to the writing system group of getConfig, so it needs
     * a configuration to exist.
     */
    public void setUseSystemLanguage(boolean value) { getConfig().getWritingSystems().setUseSystemLanguage(value); }
    public void setInstallPath(String value) { buildInfo.put("install-path", value); }
    public void setSystemFont(String value) { buildInfo.put("system-font", value); }
    public void setDatabaseFilename(String value) { buildInfo.put("database-filename", value); }
    public void setPackageName(String value) { buildInfo.put("package", value); }
    public void setProjectName(String value) { buildInfo.put("project-name", value); }
    public void setProjectDescription(String value) { buildInfo.put("project-description", value); }
    public void setProjectGroup(String value) { buildInfo.put("project-group", value); }
    public void setProgramVersion(String value) { buildInfo.put("program-version", value); }
    public void setVersionName(String value) { buildInfo.put("version-name", value); }
    public void setIpaVersionName(String value) { buildInfo.put("ipa-version-name", value); }
    /**
     * Numeric details are stored with putInt rather than as strings.
     */
    public void setVersionCode(int value) { buildInfo.putInt("version-code", value); }
    public void setIpaBuildNumber(int value) { buildInfo.putInt("ipa-build", value); }
    public void setMinSdkVersion(int value) { buildInfo.putInt("min-sdk", value); }
    public void setInstallLocation(SourcePreference value) { installLocation = value; }
    public void setApkAppendVersion(boolean value) { buildInfo.putBoolean("apk-append-version", value); }
    public void setIpaAppendVersion(boolean value) { buildInfo.putBoolean("ipa-append-version", value); }
    public void setCompressed(boolean value) { buildInfo.putBoolean("compressed", value); }
    public void setMultipleApks(boolean value) { buildInfo.putBoolean("multiple-apks", value); }

    /** The app's package name, its id in the app store. */
    public String getAppId() {
        // Same value as getBasePath; both change together when the package name is set.
        return getPackageName();
    }

    /** The app's name in the interface language. */
    public String getTitle() {
        app.task.WritingSystem language = getConfig().getLanguage();
        // When there is no language, the default key is used. For example, with interface language
        // "fr" the "fr" name is looked up; a null result becomes "".
        String title = appNames.getValueOrDefault(language != null ? language.getCode() : LocalizedValues.DEFAULT_KEY);
        return (title != null) ? title : "";
    }

    /** The folder of the app's media under a store's path. */
    public String getBasePath() {
        return getPackageName();
    }

    /** The source that holds an audio file: the one it names, else the default source. */
    public app.ui.MediaSource getMediaSource(app.ui.AudioSource audio) {
        app.ui.SourceList sources = getConfig().getAudioSources();
        // The match is by the audio's title against source names. With no match the first source
        // is used, and null is returned only when there are no sources at all.
        app.ui.MediaSource source = sources.findSourceByName(audio.getTitle());
        if (source == null && !sources.isEmpty())
            source = sources.get(0);
        return source;
    }
}
