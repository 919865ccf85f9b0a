package d1;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration element names: each constant stands for the lower-case name with "-" for "_".
 * ProjectConfigHandler.endElement handles some constants by position, so the position of every
 * constant is fixed; NONE stands for any other name.
 */
public enum ConfigElement {
    NONE,
    ABOUT,
    ACCESS_METHODS,
    ANALYTICS,
    ANALYTICS_PARAMETER,
    ANALYTICS_PROVIDER,
    ANDROID_SDK,
    APK_FILENAME,
    APP_DEFINITION,
    SPLASH,  // handled by position in endElement
    APP_NAME,
    AUDIO_SOURCE,
    BORDER_IMAGE,
    BORDER_IMAGES,
    BRANCH,
    CHANGE,
    CHANGES,
    COLOR,
    COLORS,
    COLOR_MAPPING,
    COLOR_SCHEME,
    COLOR_THEME,
    COMPRESSION,
    CROSSWALK,
    DEEP_LINKING,
    DESCRIPTION,
    DISPLAY_NAME,  // handled by position in endElement
    DEVICE,
    EXPIRY,
    EXPIRY_DATE,
    EXPIRY_DAYS,
    FEATURE,
    FEATURES,
    FILENAME,
    FONT,
    FOREGROUND,
    FORM,
    GOOGLE_PLAY,
    GRANDROID,
    IMAGE,
    IMAGES,
    STORAGE_LOCATION,  // handled by position in endElement
    STAGING_PATH,  // handled by position in endElement
    USE_SYSTEM_LANGUAGE,  // handled by position in endElement
    INSTALL_PATH,  // handled by position in endElement
    SYSTEM_FONT,  // handled by position in endElement
    INSTALL_LOCATION,
    INTERFACE_LANGUAGES,
    IPA_FILENAME,
    PERMISSION,  // handled by position in endElement
    IPA_VERSION,
    KEYBOARD,
    LEXICAL_MODEL,
    LINK,
    LINK_ID,
    LIST_ITEM,
    MENU_ITEM,
    META,
    MULTIPLE_APKS,
    PLACEMENT,
    PUBLISHING,
    SCRIPTURE_EARTH,
    SECURITY,
    SIGNING_IDENTITY,
    SPACE_BAR,
    STYLE,
    STYLES,
    STYLE_DECL,
    SYNC_OPTIONS,
    THUMBNAIL,
    TITLE,
    TRAIT,
    TRANSLATION,
    TRANSLATION_MAPPING,
    TRANSLATION_MAPPINGS,
    URI,
    USER_DETAIL,
    VERSION,
    VIDEO,
    VIEWER,
    WRITING_SYSTEM;

    /**
     * The map is keyed by XML name, such as "color-mapping" for COLOR_MAPPING.
     */
    private static final Map<String, ConfigElement> lookup = new HashMap<>();

    static {
        for (ConfigElement element : values()) {
            // NONE is left out of the map. An element literally named "none" still maps to NONE
            // through the fallback in fromName.
            if (element != NONE)
                lookup.put(element.getXmlName(), element);
        }
    }

    public String getXmlName() {
        return name().toLowerCase().replace('_', '-');
    }

    public static ConfigElement fromName(String name) {
        // A null name and an unknown name both give NONE, never null.
        ConfigElement element = (name != null) ? lookup.get(name) : null;
        return (element != null) ? element : NONE;
    }
}
