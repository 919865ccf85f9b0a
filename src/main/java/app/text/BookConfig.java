package app.text;

import app.share.MenuItemList;
import app.style.StyleList;
import app.ui.AccessConfig;
import app.ui.AccountList;
import app.ui.ExpiryPolicy;
import app.ui.AnalyticsSettings;
import app.ui.ItemList;
import app.ui.LocalizedEntryList;
import app.ui.Prefs;
import app.ui.RangeGroupList;
import app.ui.SettingsMap;
import app.ui.SourceList;
import app.ui.WritingSystemGroup;
import app.task.WritingSystem;
import app.task.WritingSystemType;
import colors.ColorSet;
import colors.ColorSetList;
import colors.ColorVariant;
import colors.ColorVariantList;
import v0.DeepLinkSettings;
import w0.DisplaySettings;
import x0.KeyboardResource;
import x0.LexicalModel;
import x0.ResourceList;

/**
 * The configuration of an app: its features and settings, styles, colours, translations,
 * writing systems, audio sources, access rules and the other sections of the app definition.
 * Subclasses fill their defaults in initDefaults, which the constructor does not call.
 */
public class BookConfig {
    private final Prefs prefs = new Prefs();
    private final SettingsMap settings = new SettingsMap();
    private final StyleList styles = new StyleList();
    private final ColorSetList colors = new ColorSetList();
    private final ColorVariantList colorVariants = new ColorVariantList();
    private final LocalizedEntryList translations = new LocalizedEntryList();
    private final WritingSystemGroup writingSystems = new WritingSystemGroup();
    private final SourceList audioSources = new SourceList();
    private final AccessConfig security = new AccessConfig();
    private final ExpiryPolicy expiry = new ExpiryPolicy();
    private final AnalyticsSettings analytics = new AnalyticsSettings();
    private final FirebaseConfig firebase = new FirebaseConfig();
    private final MenuItemList menuItems = new MenuItemList();
    private final SplashScreen splashScreen = new SplashScreen();
    private final ItemList borderImages = new ItemList();
    private final RangeGroupList imageSets = new RangeGroupList();
    private final DisplaySettings displaySettings = new DisplaySettings();
    private final DeepLinkSettings deepLinking = new DeepLinkSettings();
    private final ResourceList<KeyboardResource> keyboards = new ResourceList<>(KeyboardResource::new);
    private final ResourceList<LexicalModel> lexicalModels = new ResourceList<>(LexicalModel::new);
    private final Prefs traits = new Prefs();
    private final AccountList changes = new AccountList();
    private String type = "";
    private String colorScheme = "";
    /**
     * Starts at the default theme until a variant is chosen.
     */
    private String colorVariant = ColorVariant.DEFAULT_THEME;
    private String dataFilePath = "";
    private int fontSize;
    private String interfaceLanguage = "";
    private boolean environmentReady;
    private boolean trialNoticeShown;
    /**
     * Starts at -1 until setDownloadId is called.
     */
    private long downloadId = -1;
    private final app.device.Compatibility compatibility = new app.device.Compatibility();

    protected void initDefaults() {
    }

    public int getPreferredHeight() {
        // Always 0 here.
        return 0;
    }

    public int getPadding() {
        return 0;
    }

    public void setDataFilePath(String path) {
        dataFilePath = path;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setDefaultFontSize(int size) {
        fontSize = size;
    }

    /** The features of the app definition, with their defaults. */
    public Prefs getPrefs() {
        return prefs;
    }

    public Prefs getPreferences() {
        return prefs;
    }

    /** Settings that the app changes while it runs. */
    public SettingsMap getSettings() {
        return settings;
    }

    /** Whether a feature of the app definition is on. */
    public boolean isOptionSet(String name) {
        return prefs.getBoolean(name);
    }

    public void setFeature(String name, String value) {
        prefs.setOrAdd(name, value);
    }

    public StyleList getStyles() {
        return styles;
    }

    public ColorSetList getColors() {
        return colors;
    }

    public ColorSetList getColorSets() {
        return colors;
    }

    /** Clears the colours, so that only those the app definition gives are kept. */
    public void resetColors(ColorSetList list) {
        // Clears the list it is given, which need not be this config's own.
        list.clear();
    }

    public ColorVariantList getColorVariants() {
        return colorVariants;
    }

    public String getCurrentColorVariant() {
        return colorVariant;
    }

    /** The name of the colour variant in use: Normal, Sepia or Dark. */
    public String getThemeName() {
        return colorVariant;
    }

    public String getColorScheme() {
        return colorScheme;
    }

    public void setColorScheme(String name) {
        colorScheme = name;
    }

    /**
     * A colour name (such as PrimaryColor) is replaced by its value in the variant, following
     * names that point to other colours; any other value is returned as it is.
     */
    public String resolveColor(String value, String variant) {
        // At most 10 lookups, so names that point at each other in a loop (A to B to A) still end;
        // the value is then returned even if it is still a name. Each step looks up the trimmed
        // value, but a value that matches no colour comes back untrimmed. A null value, or a
        // colour with no value for the variant, returns null.
        for (int depth = 0; value != null && depth < 10; depth++) {
            ColorSet color = colors.findColor(value.trim());
            if (color == null)
                break;
            value = color.getValue(variant);
        }
        return value;
    }

    /** A property of a style, with colour names resolved in the current variant. */
    public String getStyleValue(String selector, String property) {
        // Always resolved in the current variant, not in the one a caller may want.
        return resolveColor(styles.getStyleValue(selector, property), colorVariant);
    }

    public LocalizedEntryList getTranslations() {
        return translations;
    }

    public WritingSystemGroup getWritingSystems() {
        return writingSystems;
    }

    /** Adds an interface writing system with this code. */
    public void addWritingSystem(String code) {
        WritingSystem writingSystem = new WritingSystem(code);
        writingSystem.addType(WritingSystemType.INTERFACE);
        writingSystems.add(writingSystem);
    }

    public SourceList getAudioSources() {
        return audioSources;
    }

    public AccessConfig getSecurity() {
        return security;
    }

    public ExpiryPolicy getExpiry() {
        return expiry;
    }

    public AnalyticsSettings getAnalytics() {
        return analytics;
    }

    public FirebaseConfig getFirebase() {
        return firebase;
    }

    public MenuItemList getMenuItems() {
        return menuItems;
    }

    public SplashScreen getSplashScreen() {
        return splashScreen;
    }

    public ItemList getBorderImages() {
        return borderImages;
    }

    public RangeGroupList getImageSets() {
        return imageSets;
    }

    public DisplaySettings getDisplaySettings() {
        return displaySettings;
    }

    /** The fonts of the app, which the pages embed. */
    public DisplaySettings getFontManager() {
        return displaySettings;
    }

    /** The font families that the writing systems use. */
    public java.util.Set<String> getFontSettings() {
        // A set, so writing systems that share a font give it once; a writing system with no font
        // adds "".
        java.util.Set<String> families = new java.util.HashSet<>();
        for (WritingSystem writingSystem : writingSystems)
            families.add(writingSystem.getFontFamily());
        return families;
    }

    public u0.CssSource getCssSource() {
        // A new CssSource on every call.
        return new u0.CssSource(this);
    }

    public DeepLinkSettings getDeepLinking() {
        return deepLinking;
    }

    public ResourceList<KeyboardResource> getKeyboards() {
        return keyboards;
    }

    public ResourceList<LexicalModel> getLexicalModels() {
        return lexicalModels;
    }

    public Prefs getTraits() {
        return traits;
    }

    public AccountList getChanges() {
        return changes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SettingsMap getPreferenceStore() {
        return settings;
    }

    public String getStyle(String selector, String property) {
        return getStyleValue(selector, property);
    }

    public String getStyleProperty(String selector, String property) {
        return getStyleValue(selector, property);
    }

    public String getResourceId(String selector, String property) {
        return getStyleValue(selector, property);
    }

    /**
     * A setting that the user chose: kept with the runtime settings, and where it is also a
     * feature of the app definition (as the layout direction and the audio modes are), in place
     * of the feature's value. The interface language is chosen by its code.
     */
    public void applySetting(String key, String value) {
        // Always kept with the runtime settings, but a feature's value is replaced only when the
        // app definition already has that feature, so no new feature is added. The interface
        // language also becomes the chosen one.
        settings.put(key, value);
        if (prefs.findByName(key) != null)
            prefs.setOrAdd(key, value);
        if (key.equals("interface-language"))
            setInterfaceLanguage(value);
    }

    /** Chooses the interface language by its code. */
    public void setInterfaceLanguage(String code) {
        interfaceLanguage = code;
    }

    /**
     * The interface language: the chosen one, else the first interface writing system, else the
     * first writing system.
     */
    public WritingSystem getLanguage() {
        // When no writing system has the chosen code, the fallbacks below are used. The result is
        // null only when there are no writing systems.
        WritingSystem chosen = writingSystems.findByCode(interfaceLanguage);
        if (chosen != null)
            return chosen;
        for (WritingSystem writingSystem : writingSystems) {
            if (writingSystem.getFlags().contains(WritingSystemType.INTERFACE))
                return writingSystem;
        }
        return writingSystems.isEmpty() ? null : writingSystems.get(0);
    }

    public WritingSystem getActiveWritingSystem() {
        return getLanguage();
    }

    public app.device.Compatibility getCompatibility() {
        return compatibility;
    }

    public boolean isSearchEnabled() {
        return isOptionSet("search");
    }

    /** Whether the fonts that need native support could be loaded. */
    public boolean isEnvironmentReady() {
        return environmentReady;
    }

    public void setEnvironmentReady(boolean ready) {
        environmentReady = ready;
    }

    public boolean isTrialNoticeShown() {
        return trialNoticeShown;
    }

    public void setTrialNoticeShown(boolean shown) {
        trialNoticeShown = shown;
    }

    /** Where the layout direction comes from, as the app-layout-direction feature says. */
    public app.ui.DirectionSource getTextDirection() {
        // Read from the feature, so a direction chosen through applySetting takes effect here.
        return app.ui.DirectionSource.fromValue(prefs.getString("app-layout-direction"));
    }

    /** Text size steps of 2 pixels, between 8 and 60. */
    public void increaseFontSize() {
        // 59 + 2 gives 61, which is clamped to 60. Only the upper bound is applied here, and
        // setDefaultFontSize is not clamped.
        fontSize = Math.min(60, fontSize + 2);
    }

    public void decreaseFontSize() {
        // 9 - 2 gives 7, which is raised to 8.
        fontSize = Math.max(8, fontSize - 2);
    }

    /** The page setting that the viewer applies to its pages: the text size. */
    public int getPageSetting() {
        return fontSize;
    }

    public app.ui.AutoDownloadPolicy getAutoDownload() {
        return app.ui.AutoDownloadPolicy.fromValue(prefs.getString("audio-download-mode"));
    }

    public void setAutoDownload(app.ui.AutoDownloadPolicy policy) {
        // Stored as the audio-download-mode feature, which is added when it is missing.
        prefs.setOrAdd("audio-download-mode", policy.getValue());
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long id) {
        downloadId = id;
    }
}
