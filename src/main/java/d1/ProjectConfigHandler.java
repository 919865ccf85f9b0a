/*
 * Reads a project's XML configuration into the config of an `app.text.Book`, as callbacks of a
 * streaming XML handler. `startElement` uses an element's attributes to create or look up a target
 * object and keeps it in a field. `endElement` gives the element's text to whichever targets are
 * open and clears the field when its element closes, so child elements go to the innermost open
 * target. `setSettings` must be called before parsing, because almost every branch goes through
 * `settings` or `getApp()`. `startDocument` resets the feature-name list. `endDocument` then
 * applies analytics defaults, renames translation entries and merges obsolete colour entries into
 * their replacements.
 */
package d1;

import static util.StringUtils.isEmpty;
import static util.StringUtils.isNotEmpty;

import app.style.StyleList;
import app.style.TitleStyle;

import f1.DateUtils;
import util.StringUtils;

import app.task.WritingSystem;
import app.task.WritingSystemType;

import app.xml.XmlHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

import app.ui.AccessMode;
import app.ui.AccountEntry;
import app.ui.AccountList;
import app.ui.AnalyticsProvider;
import app.ui.LimitType;
import app.ui.LinkEntry;
import app.ui.LinkList;
import app.ui.LocalizedEntry;
import app.ui.LocalizedEntryList;
import app.ui.LocalizedValues;
import app.ui.LogSink;
import app.ui.MediaScope;
import app.ui.MediaSource;
import app.ui.Orientation;
import app.ui.PlaceholderItem;
import app.ui.Position;
import app.ui.Prefs;
import app.ui.ProviderConfig;
import app.ui.RangeGroup;
import app.ui.SigningConfig;
import app.ui.SourceCategory;
import app.ui.SourcePreference;
import app.ui.SourceType;
import app.ui.StorageLocation;
import app.ui.SyncMode;
import app.ui.SyncOptions;
import app.ui.TextDirection;
import app.ui.TextRange;
import app.ui.WritingSystemGroup;
import app.ui.LocalizedValue;

import colors.ColorVariant;

import x0.LexicalModel;

/**
 * Subclasses supply `createWritingSystem`, and they may override the protected hooks
 * (`getMetaHandler`, `createImages`, `getStyles`, `createChanges`, `createColors`, `handleText`)
 * to send elements to other containers.
 */
public abstract class ProjectConfigHandler extends XmlHandler {
    /**
     * The book being filled, set by `setSettings`. `getApp()` returns its config, and most
     * handlers write through that config.
     */
    private app.text.Book settings;
    /**
     * Recreated by `startDocument`. It records every non-empty name passed to `addFeature`, in
     * document order and with duplicates kept, even when the feature is then routed nowhere.
     */
    private List<String> featureNames;
    /**
     * The style open between a style start and end tag. Style declarations and description text
     * apply to it, and it is null outside a style element.
     */
    private TitleStyle style;
    /**
     * The list chosen by the most recent styles element. `createStyle` adds to it only when not in
     * security mode.
     */
    private StyleList styles;
    /**
     * The font looked up by a font element's family. It receives the filename and format, the
     * display name and declarations until the font closes. When it is null, filename format
     * attributes are not read.
     */
    private w0.FontDefinition font;
    /**
     * The image range currently receiving width and height, text and placements. It is set by an
     * image start tag and cleared by the image or images end tag.
     */
    private TextRange image;
    private RangeGroup images;
    /**
     * The audio source being described. It may stay null when its element named an unknown id or
     * had no type, and then its child elements are ignored.
     */
    private MediaSource audioSource = null;
    /**
     * Set by a border-image element that has both position and orientation. The field is not
     * cleared at the close tag, so `handleText` also checks that the parent element is
     * border-image before writing to it.
     */
    private PlaceholderItem borderImage = null;
    /**
     * The change entry whose find and replace children receive the unescaped text. It is only set
     * while a changes list is open.
     */
    private AccountEntry currentChange = null;
    private AccountList changes = null;
    /**
     * Set only when a colors element's type gives a list, which in the base class means "main".
     * Otherwise colour children fall through to the splash background branch.
     */
    private colors.ColorSetList colorSet = null;
    private colors.ColorSet color = null;
    private LinkEntry device = null;
    private x0.KeyboardResource keyboard = null;
    private LexicalModel lexicalModel = null;
    private app.share.MenuLink menuItem = null;
    private g1.Video video = null;
    private LocalizedEntry translationMapping = null;
    private e1.UserDetail userDetail = null;
    private String appVersion = "";
    /**
     * The format attribute of a filename element inside a font. `handleText` copies it to the font
     * when that filename closes, so the attribute has to be read at the start tag first.
     */
    private String format = null;
    /**
     * The index where `insertWritingSystem` places its next entry. It is reset to 0 by
     * interface-languages and incremented after each insert, so entries keep document order at the
     * front of the list.
     */
    private int insertPosition;
    // type of the features element being parsed (main, writing-system, firebase, ...)
    private String featureType = "";
    // receives the text of the current app-name or translation element
    protected LocalizedValue appName = null;
    // description is the current description for the element being parsed
    protected LocalizedValues description = null;
    // the writing system being parsed
    protected WritingSystem writingSystem = null;
    /**
     * The analytics provider opened by the current provider element. Parameter elements add
     * name/value pairs to it until it closes.
     */
    protected ProviderConfig analyticsProvider = null;
    // lang is the language of the current form element
    protected String lang = "";
    /**
     * True from a security start tag to its end tag. Meanwhile styles, translation mappings and
     * otherwise unrouted features go to the security objects, and the translations' default
     * language is left alone.
     */
    private boolean securityMode = false;
    protected boolean interfaceLanguages = false;
    /**
     * Matches up to three digit groups separated by optional dots, so "2.5" yields groups "2", "5"
     * and an empty third. It is handed to `compareVersions` for the fromVersion and toVersion
     * checks on style declarations.
     */
    private final Pattern versionPattern = Pattern.compile("([0-9]*)[.]?([0-9]*)[.]?([0-9]*)", 0);

    /**
     * The base returns null, so meta elements are skipped unless a subclass supplies a list.
     * `startElement` calls this twice per meta element, so an override should return the same list
     * each time.
     */
    protected LinkList getMetaHandler() {
        return null;
    }

    /**
     * Returns the list filled during the current parse. It is null before the first
     * `startDocument`.
     */
    protected List<String> getFeatureNames() {
        return this.featureNames;
    }

    /**
     * Runs last in `endDocument`, after all colours and styles are loaded. Each obsolete name is
     * found by exact name, and the steps run in a set order: values are copied into the
     * replacement, references are redirected, and only then is the obsolete entry removed.
     * Removing it first would leave nothing to copy from. Any step whose source entry is missing
     * is skipped.
     */
    private void mergeActionBarColors() {
        // Merge the old ActionBar colors into the primary color
        colors.ColorSetList colors = settings.getConfig().getColors();
        ArrayList<TitleStyle> styles = settings.getConfig().getStyles();

        colors.ColorSet topBarColor = colors.findColor("ActionBarTopColor");
        if (topBarColor != null) {
            colors.ColorSet primaryColor = colors.findColor("PrimaryColor");
            if (primaryColor != null) {
                primaryColor.copyFrom(topBarColor);
            }

            colors.ColorSet actionColor = colors.findColor("ActionBarColor");
            if (actionColor != null) {
                // Every theme mapping of ActionBarColor now names PrimaryColor, so themes that
                // inherited the top-bar colour keep following it after the top-bar entry is
                // removed.
                for (u0.ColorMapping color: actionColor.getMappings()) {
                    color.setValue("PrimaryColor");
                }
            }

            // Style properties store colours by name. Any property still naming ActionBarTopColor
            // is renamed here, or it would point to an entry that is about to be removed.
            for (TitleStyle style: styles) {
                for (a1.StyleProperty prop: style.getProperties()) {
                    if (prop.getValue().equals("ActionBarTopColor")) {
                        prop.setValue("PrimaryColor");
                    }
                }
            }

            // The removal happens after the copy and the renames above, so nothing read here still
            // needs the entry.
            colors.remove(topBarColor);
        }

        // The bottom bar entry has no replacement and is removed whether or not a top bar entry
        // existed.
        colors.ColorSet bottomBarColor = colors.findColor("ActionBarBottomColor");
        if (bottomBarColor != null) {
            colors.remove(bottomBarColor);
        }

        // Now let's merge the statusBarColor into the Primary Dark Color
        colors.ColorSet statusColor = colors.findColor("StatusBarColor");
        if (statusColor != null) {
            colors.ColorSet primaryDarkColor = colors.findColor("PrimaryDarkColor");
            if (primaryDarkColor != null) {
                String defaultColor = statusColor.getValue(ColorVariant.DEFAULT_THEME);
                // Only a default-theme value beginning with "#" is copied. Any other form leaves
                // PrimaryDarkColor as it was, while the mappings below are redirected either way.
                if (defaultColor.startsWith("#")) {
                    primaryDarkColor.copyFrom(statusColor);
                }
            }
            // This runs even when PrimaryDarkColor is missing. StatusBarColor itself stays in the
            // list, with its mappings now naming PrimaryDarkColor.
            for (u0.ColorMapping color: statusColor.getMappings()) {
                color.setValue("PrimaryDarkColor");
            }
        }

        // Merge the audio bar top color and remove the audio bar color entries
        colors.ColorSet audioTopBarColor = colors.findColor("AudioBarTopColor");
        if (audioTopBarColor != null) {
            colors.ColorSet audioBarColor = colors.findColor("AudioBarColor");
            if (audioBarColor != null) {
                // As with the action bar, the top entry's values are copied into AudioBarColor
                // before the top entry is removed. If AudioBarColor is absent, the top entry is
                // removed with nothing copied.
                audioBarColor.copyFrom(audioTopBarColor);
            }
            colors.remove(audioTopBarColor);
        }

        colors.ColorSet audioBottomColor = colors.findColor("AudioBarBottomColor");
        if (audioBottomColor != null) {
            colors.remove(audioBottomColor);
        }
    }

    /**
     * Overwrites one locale's text only when the stored value contains `textToReplace`. The check
     * is case-sensitive and matches substrings, and a missing value adds nothing. For example, an
     * "en" value "Check your internet" matches "internet" and is replaced in full.
     */
    private void replaceTranslation(LocalizedEntryList trans, String key, String locale, String textToReplace, String replacement) {
        String val = trans.lookup(key, locale);
        if (val != null && val.contains(textToReplace)) {
            trans.putValue(locale, key, replacement);
        }
    }

    /**
     * Renames two entries of the security translation list to their new ids by changing each
     * entry's name in place. Ids that are not present are skipped, so running it again does
     * nothing more.
     */
    private void renameAccessTitles() {
        LocalizedEntryList trans = getApp().getSecurity().getHistory();
        LocalizedEntry entry = trans.findLocale("Access_Generate_Title");
        if (entry != null) {
            entry.setName("Access_Add_User_Title");
        }

        entry = trans.findLocale("Access_Generate_Info");
        if (entry != null) {
            entry.setName("Access_Add_User_Message_Top");
        }
    }

    /**
     * The name is recorded first, so a feature that ends up routed nowhere still appears in
     * `getFeatureNames`. An empty name is ignored entirely. Routing depends on the enclosing
     * features element's type and on `securityMode`.
     */
    protected void addFeature(String name, String data) {
        if (isNotEmpty(name)) {
            featureNames.add(name);
            Prefs prefs;
            // A "main" feature goes to the app through `setFeature`. Every other routed case
            // writes to a `Prefs` with `setOrAdd`.
            if (featureType.equals("main"))
                getApp().setFeature(name, data);
            else {
                // A "writing-system" type with no open writing system does not stop here. It falls
                // through to the firebase and security checks and, failing those, is dropped.
                if (featureType.equals("writing-system") && writingSystem != null)
                    prefs = writingSystem.getPreferences();
                // use firebase preferences instead of app preferences
                else if (featureType.equals("firebase"))
                    prefs = this.getApp().getFirebase().getPreferences();
                else if (securityMode)
                    prefs = getApp().getSecurity().getSettings();
                else
                    return;
                prefs.setOrAdd(name, data);
            }
        }
    }

    /**
     * A filename's format attribute is kept only while a font is open. Otherwise `format` keeps
     * whatever value it had before.
     */
    protected void readFormat(Attributes attributes) {
        if (font != null) {
            format = attributes.getValue("format");
        }
    }

    /**
     * A null tag creates nothing, and `writingSystem` stays as `endElement` left it. The type
     * attribute is matched with `contains`, so one attribute naming several type values yields a
     * set holding each one. An absent attribute gives an empty set.
     */
    protected void addWritingSystem(String tag, String returnedType, boolean selected) {
        if (tag != null) {
            EnumSet<WritingSystemType> type = EnumSet.noneOf(WritingSystemType.class);
            if (returnedType != null) {
                if (returnedType.contains(WritingSystemType.VERNACULAR.getValue())) {
                    type.add(WritingSystemType.VERNACULAR);
                }
                if (returnedType.contains(WritingSystemType.GLOSS.getValue())) {
                    type.add(WritingSystemType.GLOSS);
                }

                if (returnedType.contains(WritingSystemType.INTERFACE.getValue())) {
                    type.add(WritingSystemType.INTERFACE);
                }

            }
            // The concrete writing system comes from the subclass. It stays in `writingSystem` so
            // that trait, font-family and form children can reach it until the element closes.
            writingSystem = createWritingSystem(tag, type);
            writingSystem.setSelected(selected);

        }
    }

    /**
     * Runs after the whole file is read, so every default and rename here sees the final loaded
     * values. The later steps then override anything the file set for the keys and colours they
     * touch.
     */
    @Override
    public void endDocument() {
        super.endDocument();
        // When the file configured no analytics, only providers of the one digest type reload
        // their defaults. Other providers are left unchanged.
        if (!settings.isAnalyticsConfigured()) {
            // load the defaults of the FCBH digest providers
            for (ProviderConfig p : getApp().getAnalytics().getProviders()) {
                if (p.getProvider() == AnalyticsProvider.FCBH_DIGEST)
                    p.loadDefaults();
            }
        }
        applyDefaults();
        renameAccessTitles();
        mergeActionBarColors();
    }


    /**
     * `text` is the closing element's text content. The switch either stores the text on the
     * target opened by `startElement` or clears that target's field, so later siblings are not
     * attached to a closed element.
     */
    @Override
    protected void endElement(String qName, String text) {
        // Do element specific handling here
        ConfigElement state = ConfigElement.fromName(qName);

        switch (state) {
            case USER_DETAIL:
                userDetail = null;
                break;
            case LINK:
            case LINK_ID:
                // These elements chose which value set the translation children fill. Clearing it
                // keeps later translations from writing into the menu item.
                description = null;
                break;
            case TITLE:
                // Title text belongs to an open video. Translated titles were already routed to
                // `description` by the title start tag.
                if (video != null)
                    video.setTitle(text);
                description = null;
                break;
            case COLOR:
                color = null;
                break;
            case COLORS:
                colorSet = null;
                break;
            case MENU_ITEM:
                menuItem = null;
                break;
            case CHANGE:
                currentChange = null;
                break;
            case ANALYTICS_PROVIDER:
                analyticsProvider = null;
                break;
            case SECURITY:
                securityMode = false;
                break;
            case DESCRIPTION:
                // Description text is stored only on an open style. User-detail descriptions
                // arrive through translation children instead.
                if (style != null)
                    style.setDescription(text);
                break;
            case STYLE:
                style = null;
                break;
            case FEATURES:
                featureType = "";
                break;
            case FILENAME:
                // The filename's meaning depends on its parent element, so `handleText` decides
                // where it goes.
                handleText(text);
                break;
            case FONT:
                font = null;
                break;
            case DEVICE:
                device = null;
                break;
            case IMAGE:
                // text of an image element that has no text yet
                if (image != null) {
                    // The image's text is set here only when nothing gave it text earlier, such as
                    // a filename child handled by `handleText`. Empty text is ignored either way.
                    if (!image.hasText() && isNotEmpty(text)) {
                        image.setText(StringUtils.unescape(text));
                    }
                    image = null;
                }
                break;
            case IMAGES:
                // Both are cleared so that a later image outside any images group falls back to
                // the splash-screen parents.
                images = null;
                image = null;
                break;
            case INTERFACE_LANGUAGES:
                interfaceLanguages = false;
                break;
            case AUDIO_SOURCE:
                audioSource = null;
                break;
            case THUMBNAIL:
                if (video != null)
                    video.setThumbnail(text);
                break;
            case VIDEO:
                video = null;
                break;
            case KEYBOARD:
                keyboard = null;
                break;
            case LEXICAL_MODEL:
                lexicalModel = null;
                break;
            case TRANSLATION:
                // The translation start tag created an empty entry for its language. The element
                // text fills it here, and the reference is released so stray text cannot overwrite
                // it.
                if (appName != null) {
                    appName.setText(text);
                    appName = null;
                }
                break;
            case TRANSLATION_MAPPING:
                translationMapping = null;
                break;
            case WRITING_SYSTEM:
                writingSystem = null;
                break;
            default:
                // the remaining elements are matched by their position in ConfigElement
                switch (state.ordinal()) {
                    // These branches depend on the declaration order of the `ConfigElement`
                    // constants. Inserting or reordering constants changes which element reaches
                    // each branch.
                    case 9:
                        settings.setSplash(text);
                        break;
                    case 26:
                        // An open font takes priority. The inner break skips the user detail, so
                        // text goes to only one target.
                        if (font != null) {
                            font.setDisplayName(text);
                            break;
                        }
                        if (userDetail != null)
                            userDetail.setDisplayName(text);
                        break;
                    case 41: {
                        // `fromValue` converts the raw text into a storage location before it is
                        // stored.
                        StorageLocation location = StorageLocation.fromValue(text);
                        settings.setStorageLocation(location);
                        break;
                    }
                    case 42:
                        settings.setStagingPath(text);
                        break;
                    case 43:
                        // `Boolean.parseBoolean` gives true only for "true", ignoring case. Any
                        // other text, including an empty one, gives false.
                        settings.setUseSystemLanguage(Boolean.parseBoolean(text));
                        break;
                    case 44:
                        settings.setInstallPath(text);
                        break;
                    case 45:
                        settings.setSystemFont(text);
                        break;
                    case 49:
                        // The order of checks decides the target: an open audio source first, then
                        // a security parent adds a permission, and anything else is appended to
                        // the extras list.
                        if (audioSource != null) {
                            audioSource.setLabel(text);
                        } else if (getParentElement().equals("security")) {
                            getApp().getSecurity().addPermission(text);
                        } else {
                            settings.getExtras().add(text);
                        }
                        break;
                    default:
                        // With no open `appName`, an app-name element falls through to the checks
                        // below. Only the parent-based blocks can still match it.
                        if (qName.equals("app-name")) {
                            if (appName != null) {
                                appName.setText(text);
                                break;
                            }
                        }
                        if (qName.equals("api-key")) {
                            settings.getConfig().getFirebase().setApiKey(text);
                            break;
                        }
                        if (qName.equals("database-filename")) {
                            settings.setDatabaseFilename(text);
                            break;
                        }
                        if (qName.equals("pin") && getParentElement().equals("security")) {
                            getApp().getSecurity().setPin(text);
                            break;
                        }
                        if (qName.equals("find")) {
                            // unescape the angle brackets of the change text
                            if (getParentElement().equals("change") && currentChange != null) {
                                // `replaceAll` treats its first argument as a regular expression,
                                // but these entity strings hold no special characters and so match
                                // literally. For example, "&lt;b&gt;" becomes "<b>".
                                String content = text.replaceAll("&lt;", "<");
                                content = content.replaceAll("&gt;", ">");
                                // Only find elements directly inside a change, with a change open,
                                // reach `onAction`. Others are consumed without effect by the
                                // break below.
                                currentChange.onAction(content);
                            }
                            break;
                        }
                        if (qName.equals("font-name")) {
                            if (font != null)
                                font.setFontName(text);
                            break;
                        }
                        if (qName.equals("font-family")) {
                            if (this.writingSystem != null) {
                                this.writingSystem.setFontFamily(text);
                            }
                            break;
                        }
                        if (qName.equals("form")) {
                            if ((this.writingSystem != null)) {
                                LocalizedValues vals;
                                // The parent element picks which of the writing system's value
                                // sets receives the form text. The key is the `lang` read at the
                                // form's start tag, and any other parent leaves both sets
                                // untouched.
                                if (getParentElement().equalsIgnoreCase("display-names"))
                                    vals = writingSystem.getDisplayNames();
                                else if (getParentElement().equalsIgnoreCase("abbrev"))
                                    vals = writingSystem.getAbbreviations();
                                else
                                    break;
                                vals.setValue(lang, text);
                            }
                            break;
                        }
                        if (qName.equals("replace")) {
                            // unescape the angle brackets of the change text
                            if (getParentElement().equals("change") && currentChange != null) {
                                // The same literal entity unescaping as for find. The result goes
                                // to `onDismiss` instead.
                                String content = text.replaceAll("&lt;", "<");
                                content = content.replaceAll("&gt;", ">");
                                currentChange.onDismiss(content);
                            }
                            break;
                        }
                        // Without an open video, online-url has no break here and continues to the
                        // checks below.
                        if (qName.equals("online-url")) {
                            if (video != null) {
                                video.setOnlineUrl(text);
                                break;
                            }
                        }
                        if (qName.equals("package")) {
                            settings.setPackageName(text);
                            break;
                        }
                        if (qName.equals("project-name")) {
                            settings.setProjectName(text);
                            break;
                        }
                        if (qName.equals("project-description")) {
                            settings.setProjectDescription(text);
                            break;
                        }
                        if (qName.equals("project-group")) {
                            settings.setProjectGroup(text);
                            break;
                        }
                        // Every child of publishing ends here. Only project-url and url store
                        // anything, and other names are consumed without effect.
                        if (getParentElement().equals("publishing")) {
                            SyncOptions publishSettings = settings.getPublishing();
                            if (qName.equals("project-url")) {
                                publishSettings.setServerUrl(text);
                                break;
                            }
                            if (qName.equals("url"))
                                publishSettings.setSecret(text);
                            break;
                        }
                        // Each signing child sets one field of the signing config. Unknown
                        // children are ignored.
                        if (getParentElement().equals("signing")) {
                            SigningConfig signingSettings = settings.getSigning();
                            if (qName.equals("keystore"))
                                signingSettings.setKeystore(text);
                            else if (qName.equals("keystore-password"))
                                signingSettings.setKeystorePassword(text);
                            else if (qName.equals("alias"))
                                signingSettings.setAlias(text);
                            else if (qName.equals("alias-password"))
                                signingSettings.setAliasPassword(text);
                            break;
                        }
                        // Both resigning children are passed to the resigning `LogSink`, each
                        // through a different log method.
                        if (getParentElement().equals("resigning")) {
                            LogSink logSink = settings.getResigning();
                            if (qName.equals("signing-identity"))
                                logSink.logWarning(text);
                            else if (qName.equals("provisioning-profile"))
                                logSink.logInfo(text);
                            break;
                        }
                        // Requires the device opened by the device start tag. Each recognised
                        // child sets one field of the link entry created for it.
                        if (getParentElement().equals("device") && this.device != null) {
                            if (qName.equals("device-name"))
                                device.setPlaceholder(text);
                            else if (qName.equals("device-id"))
                                device.setId(text);
                            else if (qName.equals("imei"))
                                device.setTitle(text);
                            else if (qName.equals("serial"))
                                device.setDescription(text);
                            else if (qName.equals("android-id"))
                                device.setLink(text);
                            break;
                        }
                        // The parent is checked for null before the comparison. Children arriving
                        // while no audio source resolved are skipped.
                        if (getParentElement() != null && getParentElement().equals("audio-source") && audioSource != null) {
                            if (qName.equals("name"))
                                audioSource.setTitle(text);
                            else if (qName.equals("folder"))
                                audioSource.setGenre(text);
                            else if (qName.equals("address"))
                                audioSource.setSummary(text);
                            else if (qName.equals("dam-id"))
                                audioSource.setCaption(text);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * `x`, `value`, `code` and `type` are scratch variables reused across branches, so their names
     * do not describe what each branch reads into them. Each case reads its attributes and either
     * updates the config at once or opens a target field for the children and `endElement`.
     */
    @Override
    protected void startElement(String qName, Attributes attributes) {
        int x;
        String value, code, type;
        String returnedLocale = null;
        ConfigElement state = ConfigElement.fromName(qName);
        switch (state) {
            case MENU_ITEM: {
                String itemType = attributes.getValue("type");
                this.menuItem = new app.share.MenuLink();
                // An unknown or missing type leaves the item of the default type.
                app.share.ShareType shareType = app.share.ShareType.fromValue(itemType);
                if (shareType != null)
                    this.menuItem.setType(shareType);
                // The menu item is added to the app as soon as it starts. Its link, title and
                // image children then fill the object that is already registered.
                this.getApp().getMenuItems().add(this.menuItem);
                break;
            }
            case LINK:
                // Link and link-id select which of the menu item's value sets the following
                // translation elements fill.
                if (this.menuItem != null)
                    description = this.menuItem.getDescriptions();
                break;
            case LINK_ID:
                if (this.menuItem != null)
                    description = this.menuItem.getUrls();
                break;
            case IMAGE: {
                // An open images group comes first. Otherwise a foreground or background parent
                // selects a splash-screen image, and in any other place `image` keeps its previous
                // value.
                if (images != null) {
                    image = images.addRange();
                } else if (getParentElement().equals("foreground")) {
                    image = getApp().getSplashScreen().getForegroundImage();
                } else if (getParentElement().equals("background")) {
                    image = getApp().getSplashScreen().getBackgroundImage();
                }
                if (image != null) {
                    String width = attributes.getValue("width");
                    String height = attributes.getValue("height");
                    if (width != null && height != null) {
                        // The width is stored as the range's start and the height as its end. Both
                        // attributes must be present, and `Integer.parseInt` throws
                        // `NumberFormatException` on non-numeric text.
                        image.setStart(Integer.parseInt(width));
                        image.setEnd(Integer.parseInt(height));
                    }
                }
                break;
            }
            case BORDER_IMAGE: {
                String pos = attributes.getValue("pos");
                String orient = attributes.getValue("orient");
                if (pos != null && orient != null) {
                    // Both pos and orient are required. The new item is what later filename text
                    // for this border image is written to.
                    borderImage = getApp().getBorderImages().addItem(Position.fromValue(pos), Orientation.fromValue(orient));
                }
                break;
            }
            case BORDER_IMAGES: {
                String width = attributes.getValue("width");
                String height = attributes.getValue("height");
                // Width and height are each applied only when non-empty, so one can be set without
                // the other.
                if (isNotEmpty(width)) {
                    x = StringUtils.toInt(width);
                    getApp().getBorderImages().setWidth(x);
                }
                if (isNotEmpty(height)) {
                    x = StringUtils.toInt(height);
                    getApp().getBorderImages().setHeight(x);
                }
                break;
            }
            case IMAGES: {
                String imageType = attributes.getValue("type");
                // `createImages` may return null. Image children then fall back to the splash
                // foreground and background parents.
                images = createImages(imageType);
                break;
            }
            case INTERFACE_LANGUAGES:
                interfaceLanguages = true;
                // Restarts insertion at the front, so interface languages listed in this element
                // come first in their file order.
                insertPosition = 0;
                break;
            case LIST_ITEM:
                if (userDetail != null) {
                    type = attributes.getValue("value");

                    if (type != null) {
                        // The list item is keyed by its value attribute, and its titles become the
                        // target of the following translation elements.
                        description = userDetail.addListItem(type).getTitles();
                    }

                }
                break;
            case TITLE:
                // A user detail takes priority over a menu item. If neither is open, `description`
                // keeps its previous value.
                if (userDetail != null)
                    description = userDetail.getTitles();
                else if (menuItem != null)
                    description = menuItem.getTitles();
                break;
            case USER_DETAIL: {
                String identifier = attributes.getValue("code");
                if (identifier != null) {
                    // The code attribute is passed as both arguments of `add`. The type is then
                    // set as read, which may be null.
                    userDetail = getApp().getSecurity().getUserDetails().add(identifier, identifier);
                    value = attributes.getValue("type");
                    userDetail.setType(value);
                    value = attributes.getValue("required");
                    if (isNotEmpty(value)) {
                        userDetail.setRequired(StringUtils.toBoolean(value, false));
                    }
                }
                break;
            }
            case FORM:
                // The language may be null. It is stored until the form's end tag, which uses it
                // as the key.
                lang = attributes.getValue("lang");
                break;
            case ABOUT:
                value = attributes.getValue("enabled");
                if (value != null) {
                    // `parseBoolean` gives true only for "true", ignoring case.
                    settings.getAbout().setEnabled(Boolean.parseBoolean(value));
                }
                break;
            case ANALYTICS:
                value = attributes.getValue("enabled");
                if (value != null) {
                    // `toBoolean` is given false as its fallback value.
                    getApp().getAnalytics().setActive(StringUtils.toBoolean(value, false));
                }
                break;
            case ANALYTICS_PROVIDER: {
                String providerId = attributes.getValue("id");
                String providerType = attributes.getValue("type");
                String providerName = attributes.getValue("name");
                if (isNotEmpty(providerType)) {
                    AnalyticsProvider provider = AnalyticsProvider.fromValue(providerType);
                    if (provider != null) {
                        // A provider is created only for a recognised type. The id attribute is
                        // stored as the label and the name attribute as the name.
                        analyticsProvider = settings.getConfig().getAnalytics().getProviders().addProvider(provider);
                        analyticsProvider.setName(providerName);
                        analyticsProvider.setLabel(providerId);
                    }
                }
                break;
            }
            case CROSSWALK:
                value = attributes.getValue("mode");
                if (isNotEmpty(value)) {
                    // Only "embedded", ignoring case, gives true. Any other non-empty mode stores
                    // false, and an absent mode changes nothing.
                    boolean isEmbedded = value.equalsIgnoreCase("embedded");
                    getApp().getDisplaySettings().getViewerSettings().setUseCrosswalk(isEmbedded);
                }
                break;
            case ANDROID_SDK:
                value = attributes.getValue("min");
                if (value != null) {
                    x = Integer.parseInt(value);
                    settings.setMinSdkVersion(x);
                }
                break;
            case ANALYTICS_PARAMETER: {
                String key = attributes.getValue("name");
                String param = attributes.getValue("value");
                // A parameter needs a non-empty name and value and an open provider. A repeated
                // name replaces the earlier value in the map.
                if (isNotEmpty(key) && isNotEmpty(param) && analyticsProvider != null) {
                    analyticsProvider.getValues().put(key, param);
                }
                break;
            }
            case BRANCH: {
                value = attributes.getValue("enabled");
                String branchKey = attributes.getValue("key");
                v0.DeepLinkSettings branchSettings = getApp().getDeepLinking();
                // Both settings are written on every branch element, and the key is stored even
                // when the attribute is absent.
                branchSettings.setBranchEnabled(StringUtils.toBoolean(value, false));
                branchSettings.setBranchKey(branchKey);
                break;
            }
            case CHANGES: {
                String changeType = attributes.getValue("type");
                changes = createChanges(changeType);
                // Every entry is flagged false before the change children run. Only entries named
                // by a change element afterwards get their own enabled value.
                changes.setAllFlags(false);
                break;
            }
            case CHANGE:
                if (changes != null) {
                    String changeName = attributes.getValue("name");
                    // A change without a name is added under the empty string.
                    if (changeName == null) {
                        changeName = "";
                    }

                    value = attributes.getValue("enabled");
                    // A missing or empty enabled attribute leaves the change enabled. Otherwise
                    // `parseBoolean` decides, so "yes" gives false.
                    boolean enabled = true;
                    if (isNotEmpty(value)) {
                        enabled = Boolean.parseBoolean(value);
                    }
                    currentChange = changes.addAccount(changeName);
                    currentChange.setFlag(enabled);
                }
                break;
            case AUDIO_SOURCE: {
                String audioId = attributes.getValue("id");
                String audioType = attributes.getValue("type");
                type = attributes.getValue("default");
                // Without a type attribute nothing happens, and `audioSource` stays null so its
                // children are ignored.
                if (isNotEmpty(audioType)) {
                    SourceCategory category = SourceCategory.fromKey(audioType);

                    // With an id, the existing source with that name is reused and recategorised,
                    // and its default flag changes only when given. An unknown id leaves
                    // `audioSource` null.
                    if (isEmpty(audioId)) {
                        // without an id a new audio source is added
                        audioSource = getApp().getAudioSources().addSourceOfType(category);
                        audioSource.setDefault(true);
                    } else {
                        audioSource = this.getApp().getAudioSources().findSourceByName(audioId);

                        if (audioSource != null) {
                            audioSource.setCategory(category);
                            if (isNotEmpty(type)) {
                                audioSource.setDefault(Boolean.parseBoolean(type));
                            }
                        }
                    }
                    if (audioSource != null) {
                        int cnt = getApp().getAudioSources().size();
                        // The title uses the count after any addition. With two sources in the
                        // list the title is "Source 2". A later name child replaces it through
                        // `endElement`.
                        audioSource.setTitle("Source " + cnt);

                        // download sources are only accessed by download
                        if ((category == SourceCategory.DOWNLOAD) || (category == SourceCategory.FCBH)) {
                            // Sources in these two categories are left with the download link type
                            // as their only entry, replacing any existing ones.
                            audioSource.getLinks().clear();
                            audioSource.getLinks().add(SourceType.DOWNLOAD);
                        }
                    }
                }
                break;
            }
            case ACCESS_METHODS:
                value = attributes.getValue("value");
                // Ignored when the open audio-source element resolved to no source. The links are
                // cleared even when value is absent, which leaves the source with no access method.
                if (audioSource == null)
                    break;
                audioSource.getLinks().clear();
                if (value != null) {
                    // Both checks use `contains`, so a single value naming both types adds both
                    // links, in download-then-stream order.
                    if (value.contains(SourceType.DOWNLOAD.getValue()))
                        audioSource.getLinks().add(SourceType.DOWNLOAD);
                    if (value.contains(SourceType.STREAM.getValue()))
                        audioSource.getLinks().add(SourceType.STREAM);
                }
                break;
            case INSTALL_LOCATION:
                value = attributes.getValue("value");
                if (value != null) {
                    // `fromValue` converts the attribute text into a `SourcePreference` before it
                    // is stored.
                    SourcePreference pref = SourcePreference.fromValue(value);
                    settings.setInstallLocation(pref);
                }
                break;
            case APK_FILENAME:
                value = attributes.getValue("append-version");
                if (value != null)
                    settings.setApkAppendVersion(Boolean.parseBoolean(value));
                break;
            case IPA_FILENAME:
                value = attributes.getValue("append-version");
                if (value != null)
                    settings.setIpaAppendVersion(Boolean.parseBoolean(value));
                break;
            case VERSION:
                value = attributes.getValue("code");
                if (value != null) {
                    // `parseInt` throws on a non-numeric code. The name is read independently, so
                    // either attribute can appear alone.
                    x = Integer.parseInt(value);
                    settings.setVersionCode(x);
                }
                value = attributes.getValue("name");
                if (value != null)
                    settings.setVersionName(value);
                break;
            case IPA_VERSION:
                value = attributes.getValue("build");
                if (value != null) {
                    // The build number follows the same rule as the version code. It must be an
                    // integer if present.
                    x = Integer.parseInt(value);
                    settings.setIpaBuildNumber(x);
                }
                value = attributes.getValue("name");
                if (value != null)
                    settings.setIpaVersionName(value);
                break;
            case SIGNING_IDENTITY:
                value = attributes.getValue("hash");
                // The hash attribute is passed to the resigning `LogSink` through its error
                // method.
                if (value != null)
                    settings.getResigning().logError(value);
                break;
            case VIEWER: {
                value = attributes.getValue("type");
                w0.ViewerSettings viewer = getApp().getDisplaySettings().getViewerSettings();
                // Each recognised type value, compared ignoring case, turns its own flag on and
                // the other off. An unrecognised non-empty type changes neither flag, and a
                // missing or empty type turns both off.
                if (isNotEmpty(value)) {
                    if (value.equalsIgnoreCase("crosswalk")) {
                        viewer.setUseCrosswalk(true);
                        viewer.setUseGeckoView(false);
                    } else if (value.equalsIgnoreCase("geckoview")) {
                        getApp().getDisplaySettings().getViewerSettings().setUseGeckoView(true);
                        getApp().getDisplaySettings().getViewerSettings().setUseCrosswalk(false);
                    }
                } else {
                    viewer.setUseCrosswalk(false);
                    viewer.setUseGeckoView(false);
                }
                break;
            }
            case GRANDROID: {
                // Inside this block `settings` is the viewer settings and shadows the book field.
                w0.ViewerSettings settings = this.getApp().getDisplaySettings().getViewerSettings();
                value = attributes.getValue("enabled");
                if (value != null) {
                    settings.setGrandroidEnabled(Boolean.parseBoolean(value));
                }
                value = attributes.getValue("versions");
                if (value != null) {
                    // "all", or no versions attribute, turns on all versions. Otherwise each
                    // comma-separated item is appended to the existing list and empty items are
                    // skipped, so "21,,23" adds 21 and 23.
                    if (value.equals("all")) {
                        settings.setAllVersions(true);
                    } else {
                        settings.setAllVersions(false);
                        List<Integer> ints = settings.getVersions();
                        String[] items = value.split(",");
                        for (String item : items) {
                            if (isNotEmpty(item)) {
                                int systemVersion = Integer.parseInt(item);
                                ints.add(systemVersion);
                            }
                        }
                    }
                } else {
                    settings.setAllVersions(true);
                }
                break;
            }
            case DESCRIPTION:
                // Only a user detail gives description a new target here. Otherwise it keeps its
                // previous value.
                if (this.userDetail != null)
                    description = userDetail.getDescriptions();
                break;
            case COLOR:
                // Inside a colour list, a colour is found by name or added. Outside one, only a
                // background parent gives it meaning, as the splash background colour.
                if (colorSet != null) {
                    String colorName = attributes.getValue("name");
                    if (colorName != null) {
                        // Try and find the color by name
                        color = colorSet.findColor(colorName);

                        // If the color does not exist, add the color
                        if (color == null) {
                            color = colorSet.addColor(colorName);
                        }
                    }
                } else if (getParentElement().equals("background")) {
                    value = attributes.getValue("value");
                    if (value != null)
                        this.getApp().getSplashScreen().setBackgroundColor(value);
                }
                break;
            case COLOR_MAPPING:
                if (color != null) {
                    String theme = attributes.getValue("theme");
                    type = attributes.getValue("value");
                    // Both theme and value are needed. The mapping is set on the open colour.
                    if ((theme != null) && (type != null))
                        color.setMapping(theme, type);
                }
                break;
            case COLOR_THEME:
                code = attributes.getValue("name");
                if (code != null) {
                    // Only themes that already exist can be changed. Unknown names are ignored,
                    // and absent enabled or default attributes leave those flags as they were.
                    ColorVariant colorTheme = getApp().getColorVariants().find(code);
                    if (colorTheme != null) {
                        value = attributes.getValue("enabled");
                        if (value != null)
                            colorTheme.setEnabled(Boolean.parseBoolean(value));
                        value = attributes.getValue("default");
                        if (value != null)
                            colorTheme.setDefault(Boolean.parseBoolean(value));
                    }
                }
                break;
            case STYLES:
                type = attributes.getValue("type");
                // The hook receives the type attribute. The base ignores it and returns the app's
                // style list.
                styles = getStyles(type);
                break;
            case STYLE: {
                code = attributes.getValue("name");
                String category = attributes.getValue("category");
                type = attributes.getValue("type");
                // In security mode styles go to the security prefs list instead of the current
                // styles list. A missing name makes `createStyle` return null.
                style = createStyle(code, securityMode ? getApp().getSecurity().getPrefs() : styles);
                if (isNotEmpty(category))
                    style.setCategory(category);
                if (isNotEmpty(type))
                    style.setType(a1.StyleType.fromValue(type));
                break;
            }
            case STYLE_DECL: {
                String property = attributes.getValue("property");
                value = attributes.getValue("value");

                if (property != null && value != null) {
                    if (style != null) {
                        String toVersion = attributes.getValue("toVersion");
                        String fromVersion = attributes.getValue("fromVersion");
                        // A declaration is kept unless `compareVersions` puts `appVersion` below
                        // fromVersion (result under 0) or above toVersion (result over 0). An
                        // equal result keeps it, so both bounds are inclusive, and a missing bound
                        // is not checked.
                        boolean propertyAdded = true;

                        // make sure the declaration applies to the current version
                        if ((fromVersion != null) && (StringUtils.compareVersions(appVersion, fromVersion, versionPattern) < 0))
                            propertyAdded = false;
                        if (propertyAdded && (toVersion != null) && (StringUtils.compareVersions(appVersion, toVersion, versionPattern) > 0))
                            propertyAdded = false;

                        if (propertyAdded) {
                            style.addProperty(property, value);
                        }
                        // The flag is reset after every declaration, including ones skipped by the
                        // version check.
                        style.setModified(false);
                    } else if (font != null) {
                        font.addProperty(property, value);
                    }
                }
                break;
            }
            case TRAIT: {
                String traitName = attributes.getValue("name");
                value = attributes.getValue("value");
                if (traitName != null && value != null) {
                    // The target is chosen in order: open keyboard, lexical model, writing system,
                    // then the global use-system-language trait, and otherwise the app's traits. A
                    // trait reaches only the first open target.
                    if (this.keyboard != null) {
                        keyboard.put(traitName, value);
                    } else if (this.lexicalModel != null) {
                        lexicalModel.put(traitName, value);
                    } else if (this.writingSystem != null) {
                        setWritingSystemTrait(traitName, value);
                    } else if (traitName.equalsIgnoreCase("use-system-language")) {
                        getApp().getWritingSystems().setUseSystemLanguage(Boolean.parseBoolean(value));
                    } else {
                        settings.getConfig().getTraits().setOrAdd(traitName, value);
                    }
                }
                break;
            }
            case TRANSLATION:
                type = attributes.getValue("lang");
                if (type != null) {
                    // An open translation mapping takes priority over `description`. The empty
                    // entry made here is filled with the element text at the end tag.
                    if (translationMapping != null)
                        appName = translationMapping.putValue(type, "");
                    else if (description != null)
                        appName = description.setValue(type, "");
                }
                break;
            case KEYBOARD:
                // Keyboards and lexical models are added with an empty name. Their trait and
                // filename children fill them in.
                keyboard = getApp().getKeyboards().add("");
                break;
            case LEXICAL_MODEL:
                lexicalModel = getApp().getLexicalModels().add("");
                break;
            case SPACE_BAR:
                if (keyboard != null) {
                    type = attributes.getValue("type");
                    value = attributes.getValue("value");
                    // `fromValue` receives the type attribute as read, which may be null.
                    keyboard.setSpaceBarType(x0.SpaceBarType.fromValue(type));
                    keyboard.setSpaceBarValue(value);
                }
                break;
            case META:
                code = attributes.getValue("name");
                returnedLocale = attributes.getValue("lang");
                value = attributes.getValue("content");
                // Requires a non-empty name and a meta handler. The two-character sequence
                // backslash-n in the content becomes a real newline, so "a\nb" spans two lines.
                if (isNotEmpty(code) && (getMetaHandler() != null)) {
                    value = value.replace("\\n", "\n");
                    getMetaHandler().addOrUpdate(code, returnedLocale, value);
                }
                break;
            case WRITING_SYSTEM:
                // A missing or unrecognised enabled attribute is given true as `toBoolean`'s
                // fallback, so writing systems are selected unless the file says otherwise.
                addWritingSystem(attributes.getValue("code"), attributes.getValue("type"), StringUtils.toBoolean(attributes.getValue("enabled"), true));
                break;
            case TRANSLATION_MAPPINGS:
                code = attributes.getValue("default-lang");
                // Skipped inside security, whose mappings go to a separate list.
                if ((code != null) && !securityMode)
                    getApp().getTranslations().setDefaultLanguage(code);
                break;
            case TRANSLATION_MAPPING: {
                code = attributes.getValue("id");
                if (code != null) {
                    LocalizedEntryList trans;
                    // The same element fills the security history list inside security and the app
                    // translations elsewhere. `getOrAddLocale` reuses an existing id.
                    if (securityMode)
                        trans = getApp().getSecurity().getHistory();
                    else
                        trans = getApp().getTranslations();
                    translationMapping = trans.getOrAddLocale(code);
                }
                break;
            }
            case FILENAME:
                // The format must be captured at the start tag, because `handleText` applies it
                // only when the filename closes.
                readFormat(attributes);
                break;
            case COLOR_SCHEME:
                code = attributes.getValue("name");
                if (code != null)
                    this.getApp().setColorScheme(code);
                break;
            case COLORS: {
                String colorType = attributes.getValue("type");
                if (colorType != null) {
                    // For "main", the app colours are passed to `resetColors` before the colour
                    // children load. Any other type leaves `colorSet` null in the base class.
                    colorSet = createColors(colorType);
                    if (colorType.equals("main")) {
                        this.getApp().resetColors(this.getApp().getColors());
                    }
                }
                break;
            }
            case GOOGLE_PLAY: {
                String verify = attributes.getValue("verify");
                // Publishing is enabled only when verify is "true", ignoring case. A missing
                // attribute disables it.
                boolean useMarketPlace = Boolean.parseBoolean(verify);
                settings.getPublishing().setEnabled(useMarketPlace);
                break;
            }
            case SYNC_OPTIONS: {
                // The audio attribute sets the scope and the video attribute sets the fallback
                // scope. Both are passed to `fromValue` as read.
                MediaScope mode = MediaScope.fromValue(attributes.getValue("audio"));
                settings.getPublishing().setScope(mode);
                mode = MediaScope.fromValue(attributes.getValue("video"));
                settings.getPublishing().setFallbackScope(mode);
                break;
            }
            case SCRIPTURE_EARTH: {
                // A missing notify attribute stores false.
                boolean implicitShare = Boolean.parseBoolean(attributes.getValue("notify"));
                settings.getPublishing().setVerbose(implicitShare);
                break;
            }
            case SECURITY:
                value = attributes.getValue("mode");
                if (isNotEmpty(value)) {
                    AccessMode accessMode = AccessMode.fromValue(value);
                    getApp().getSecurity().setDeviceType(accessMode);
                }
                // Security mode begins even when no mode attribute is given. Only the device type
                // depends on the attribute.
                securityMode = true;
                break;
            case DEEP_LINKING: {
                value = attributes.getValue("enabled");
                boolean deepLinking = StringUtils.toBoolean(value, false);
                getApp().getDeepLinking().setEnabled(deepLinking);
                break;
            }
            case URI: {
                type = attributes.getValue("type");
                // A missing type becomes `UriType.NONE`. The value is added as read.
                v0.UriType uriType = (type != null) ? v0.UriType.fromValue(type) : v0.UriType.NONE;
                value = attributes.getValue("value");
                getApp().getDeepLinking().getUris().add(value, uriType);
                break;
            }
            case DEVICE:
                // Each device element adds a new link with an empty name. Its children fill the
                // fields in `endElement`.
                this.device = getApp().getSecurity().getUsers().addLink("");
                break;
            case EXPIRY: {
                type = attributes.getValue("type");
                String breakOnExpiry = attributes.getValue("stop-on-expiry");
                getApp().getExpiry().setLimitType(LimitType.fromValue(type));
                // The dismissible flag is the inverse of stop-on-expiry, so a missing attribute
                // leaves the expiry dismissible.
                getApp().getExpiry().setDismissible(!Boolean.parseBoolean(breakOnExpiry));
                break;
            }
            case EXPIRY_DATE: {
                code = attributes.getValue("value");
                // The pattern is year-month-day. `SimpleDateFormat` is lenient by default, so
                // out-of-range fields roll over instead of failing. Only a `ParseException` is
                // caught.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Calendar cal = DateUtils.toCalendar(sdf.parse(code));
                    getApp().getExpiry().setExpiryDate(cal);
                } catch (ParseException e) {
                    // an invalid date leaves the expiry date unset
                }
                break;
            }
            case EXPIRY_DAYS:
                value = attributes.getValue("value");
                if (isNotEmpty(value))
                    getApp().getExpiry().setLimitDays(Integer.parseInt(value));
                break;
            case FEATURES:
                type = attributes.getValue("type");
                // Empty for an untyped features element, which sends its features only to the
                // security settings, if any.
                featureType = (type != null) ? type : "";
                break;
            case FONT:
                code = attributes.getValue("family");
                if (code != null) {
                    // The font is looked up by family. Without a family, `font` keeps its previous
                    // value.
                    font = getApp().getDisplaySettings().getFont(code);
                }
                break;
            case FOREGROUND: {
                String inset = attributes.getValue("inset");
                if (isNotEmpty(inset)) {
                    // A trailing percent sign is stripped before parsing, so "12.5%" becomes
                    // 12.5f.
                    getApp().getSplashScreen().setForegroundInset(Float.parseFloat(inset.replace("%", "")));
                }
                break;
            }
            case APP_DEFINITION:
                type = attributes.getValue("type");
                if (isNotEmpty(type)) {
                    // A fixed default type is used when the attribute is missing or empty.
                    settings.getConfig().setType(type);
                } else {
                    settings.getConfig().setType("SAB");
                }
                type = attributes.getValue("program-version");
                if (isNotEmpty(type)) {
                    settings.setProgramVersion(type);
                }
                break;
            case APP_NAME:
                returnedLocale = attributes.getValue("lang");
                if (isNotEmpty(returnedLocale)) {
                    // A missing or empty language stores the name under "default". The text is
                    // filled at the end tag.
                    appName = settings.getAppNames().setValue(returnedLocale, "");
                } else {
                    appName = settings.getAppNames().setValue("default", "");
                }
                break;
            case COMPRESSION:
                value = attributes.getValue("enabled");
                if (value != null)
                    settings.setCompressed(Boolean.parseBoolean(value));
                break;
            case FEATURE: {
                String featureName = attributes.getValue("name");
                String featureData = attributes.getValue("value");

                // A feature needs both name and value. An empty name is still dropped by
                // `addFeature`.
                if ((featureName != null) && (featureData != null)) {
                    addFeature(featureName, featureData);
                }
                break;
            }
            case MULTIPLE_APKS:
                value = attributes.getValue("value");
                if (value != null)
                    settings.setMultipleApks(StringUtils.toBoolean(value, false));
                break;
            case PUBLISHING: {
                String mode = attributes.getValue("mode");
                if (mode != null) {
                    this.settings.getPublishing().setMode(SyncMode.fromValue(mode));
                }
                break;
            }
            case VIDEO: {
                // The video is added before its attributes are read. Width and height are applied
                // only as a pair and throw on non-numeric text.
                video = getSettings().getVideos().add();
                String videoID = attributes.getValue("id");
                if (videoID != null)
                    video.setId(videoID);
                value = attributes.getValue("src");
                if (value != null)
                    video.setSource(value);
                String width = attributes.getValue("width");
                String height = attributes.getValue("height");
                if ((width != null) && (height != null)) {
                    video.setWidth(Integer.parseInt(width));
                    video.setHeight(Integer.parseInt(height));
                }
                break;
            }
            case PLACEMENT: {
                String position = attributes.getValue("pos");
                String ref = attributes.getValue("ref");
                String caption = attributes.getValue("caption");
                if ((position != null) && (ref != null)) {
                    // A placement attaches to the open video first, else the open image, and
                    // otherwise is dropped. The caption may be null.
                    g1.PlacementPosition videoPos = g1.PlacementPosition.fromValue(position);
                    g1.PlacementList pg;
                    g1.Placement placement = null;
                    if (video != null) {
                        pg = video.getPlacements();
                        placement = pg.add(videoPos, ref);
                    } else if (image != null) {
                        pg = image.getPlacements();
                        placement = pg.add(videoPos, ref);
                    }
                    if (placement != null)
                        placement.setCaption(caption);
                }
                break;
            }
            case THUMBNAIL:
                if (video != null) {
                    // Thumbnail frames apply only inside a video. The thumbnail text is stored at
                    // the end tag.
                    value = attributes.getValue("frame");
                    if (value != null) {
                        x = StringUtils.toInt(value);
                        video.setThumbnailFrame(x);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * An open menu item takes priority and its items are returned whatever the type. With no menu
     * item and no type, the result is null.
     */
    protected RangeGroup createImages(String type) {
        if (menuItem != null) {
            return menuItem.getItems();
        } else if (type != null) {
            return getImagesFor(type);
        }
        return null;
    }

    /**
     * Looks up the image set for the type in the app's image sets.
     */
    protected RangeGroup getImagesFor(String type) {
        return getApp().getImageSets().get(type);
    }

    /**
     * A new list is created for each parse, so `getFeatureNames` reflects only the most recent
     * document.
     */
    @Override
    public void startDocument() {
        super.startDocument();
        featureNames = new ArrayList<>();
    }

    /**
     * An existing entry with the tag is moved, and a missing one is created with the interface
     * type. Either way it is placed at `insertPosition`. With [a,b,c], inserting c then a gives
     * [c,a,b], then [c,a,b] with the position now 2.
     */
    protected WritingSystem insertWritingSystem(String tag) {
        WritingSystemGroup items = settings.getConfig().getWritingSystems();
        WritingSystem wsid = items.findByCode(tag);
        if (wsid == null) {
            wsid = new WritingSystem(tag);
            wsid.addType(WritingSystemType.INTERFACE);
        } else {
            // The entry is removed before the re-insert so it appears once. Removal may shift
            // later indices, but earlier inserts sit below `insertPosition`.
            items.remove(wsid);
        }

        items.add(insertPosition, wsid);
        insertPosition++;

        return wsid;
    }

    protected abstract WritingSystem createWritingSystem(String tag, EnumSet<WritingSystemType> type);

    /**
     * `getOrAdd` reuses a style of the same name, so repeated style elements merge their
     * declarations. The modified flag is reset, and a null name returns null.
     */
    protected TitleStyle createStyle(String name, StyleList styles) {
        TitleStyle style;
        if (name != null) {
            style = styles.getOrAdd(name);
            style.setModified(false);
        } else
            style = null;

        return style;
    }

    /**
     * Called by `endDocument` after parsing. Inside, `settings` is the book config, which shadows
     * the book field.
     */
    protected void applyDefaults() {
        app.text.BookConfig settings = this.settings.getConfig();
        // Add the custom writing system when the translations use it
        if (settings.getTranslations().containsValue("custom")) {
            if (!getApp().getWritingSystems().hasCode("custom")) // Check to make sure it isn't already set
                getApp().addWritingSystem("custom");
        }

        LocalizedEntryList trans = settings.getTranslations();

        // Remove obsolete translation strings
        trans.removeLocale("Language_hin");
        trans.removeLocale("Looking_For_File_On_Device");

        // `contains` is case-sensitive, so English entries are checked for "internet" and French
        // ones for "Internet". A matching value is replaced with the full sentence.
        replaceTranslation(trans, "Account_Message_Sign_In_Error", "en", "internet", "Sorry, we were unable to sign you in.");
        replaceTranslation(trans, "Account_Message_Sign_In_Error", "fr", "Internet", "D\u00e9sol\u00e9, nous n'avons pas pu vous connecter.");
        replaceTranslation(trans, "Account_Message_Sign_Up_Error", "en", "internet", "Sorry, we were unable to sign you up.");
        replaceTranslation(trans, "Account_Message_Sign_Up_Error", "fr", "Internet", "D\u00e9sol\u00e9, nous n'avons pas pu vous inscrire.");
        replaceTranslation(trans, "Account_Message_Change_Profile_Error", "en", "internet", "Sorry, we were unable to change your profile.");
        replaceTranslation(trans, "Account_Message_Change_Profile_Error", "fr", "Internet", "D\u00e9sol\u00e9, nous n'avons pas pu modifier votre profil.");
        replaceTranslation(trans, "Account_Message_Delete_Account_Error", "en", "internet", "Sorry, we were unable to delete your account.");
        replaceTranslation(trans, "Account_Message_Delete_Account_Error", "fr", "Internet", "D\u00e9sol\u00e9, nous n'avons pas pu supprimer votre compte.");
    }

    /**
     * Must be called before parsing, because the handlers and `getApp` go through this field.
     */
    public void setSettings(app.text.Book book) {
        this.settings = book;
    }

    /**
     * Returns the config of the book given to `setSettings`.
     */
    protected app.text.BookConfig getApp() {
        return this.settings.getConfig();
    }

    /**
     * The base returns the app's style list for every styles element.
     */
    protected StyleList getStyles(String android) {
        return getApp().getStyles();
    }

    /**
     * The base always returns the app's change list.
     */
    protected AccountList createChanges(String changeType) {
        return getApp().getChanges();
    }

    /**
     * Only "main" maps to a list. Any other type returns null, which sends that element's colour
     * children to the background check in `startElement`.
     */
    protected colors.ColorSetList createColors(String colorType) {
        if (colorType.equals("main")) {
            return getApp().getColors();
        }
        return null;
    }

    /**
     * Receives a filename's text and picks its target by the parent element's name, in a fixed
     * order. An open image is checked before the lexical-model and video parents, so while an
     * image is open those filenames go to the image.
     */
    protected void handleText(String text) {
        String parentName = getParentElement();
        if (parentName.equals("font")) {
            if (font != null) {
                // The format read at the filename start tag is applied together with the file. A
                // font filename with no font open is dropped.
                font.setFilename(text);
                font.setFormat(format);
            }
        } else if (parentName.equals("about")) {
            settings.getAbout().setMessage(text);
        } else if (parentName.equals("border-image") && (borderImage != null)) {
            borderImage.setText(text);
        } else if (parentName.equals("expiry")) {
            getApp().getExpiry().setMessage(text);
        } else if (parentName.equals("keyboard") && (keyboard != null)) {
            keyboard.setFilename(text);
            // A keyboard filename with a "js" extension is also stored as the keyboard's script.
            if (StringUtils.hasExtension(text, "js"))
                keyboard.setScript(text);
        } else if (image != null) {
            // Image filenames are unescaped before storing. The image end tag then leaves this
            // text in place because the image already has text.
            text = StringUtils.unescape(text);
            image.setText(text);
        } else if (parentName.equals("lexical-model")) {
            if (lexicalModel != null) {
                lexicalModel.setFilename(text);
            }
        } else if (parentName.equals("video")) {
            if (video != null) {
                video.setFilename(text);
            }
        }
    }

    /**
     * Returns the book given to `setSettings`.
     */
    public app.text.Book getSettings() {
        return settings;
    }

    /**
     * Trait names are compared ignoring case, and unknown names are ignored. The caller checks
     * that `writingSystem` is open. "indexed" is trimmed before `parseBoolean`, so " true " counts
     * as true.
     */
    protected void setWritingSystemTrait(String name, String text) {
        if (name.equalsIgnoreCase("indexed")) {
            boolean indexed = Boolean.parseBoolean(text.trim());
            writingSystem.setIndexed(indexed);
        } else if (name.equalsIgnoreCase("text-direction")) {
            TextDirection dir = TextDirection.fromValue(text);
            writingSystem.setTextDirection(dir);
        } else if (name.equalsIgnoreCase("font-relative-size")) {
            // `toInt` converts the text for the relative font size.
            int fontSize = StringUtils.toInt(text);
            writingSystem.setFontRelativeSize(fontSize);
        } else if (name.equalsIgnoreCase("keyboard-id")) {
            writingSystem.setKeyboardId(text);
        }
    }
}
