/*
 * Seeds a viewer configuration with its default preferences. applyDefaults walks the name/value
 * table in table order and hands each pair to the configuration's preference store, so a new
 * default needs only a new row here. The audio access method and audio download mode take their
 * values from the SourceType and AutoDownloadPolicy enum constants rather than literal text. Every
 * value is stored as a string, including booleans such as true and numbers such as 30 or 800.
 */
package app.style;

import app.ui.AutoDownloadPolicy;
import app.ui.SourceType;

/**
 * Class for attending to default settings in the configuration for a viewer data file.
 */
public class DefaultSettings {

    // Default settings
    final private static String[][] DEFAULT_SETTINGS = new String[][] {
        // Name                                 // Entry
        {"app-layout-direction",                "" },
        {"search",                              "true" },
        {"replace-underscore-space",            "true" },
        {"omit-index-items-starting-with",      "true" },
        {"omit-index-items-starting-with-chars", "" },
        {"omit-index-items-starting-with-digit", "true" },
        {"omit-index-items-longer-than",        "true" },
        {"omit-index-items-longer-than-number", "30" },
        {"modify-single-entry-styles",          "true" },
        {"summary-gloss-part-of-speech",        "true" },
        {"audio-search-all",                    "true"},
        {"audio-access-method",                 SourceType.STREAM.getValue()},
        {"audio-download-mode",                 AutoDownloadPolicy.AUTOMATIC.getValue()},
        {"text-font-size-slider",               "true" },
        {"text-line-height-slider",             "false" },
        {"splash-screen",                       "false" },
        {"splash-screen-duration",              "800" },
        {"splash-screen-ios",                   "false" },
        {"splash-screen-duration-ios",          "800" },
        {"show-illustrations",                  "false" },
        {"resize-illustrations",                "true" },
        {"resize-illustrations-width",          "480" },
        {"share-app-link",                      "false" },
        {"share-apk-file",                      "true" },
        {"settings-interface-language",         "true" },
        {"settings-keep-screen-on",             "true" },
        {"settings-share-usage-data",           "true" },
        {"settings-audio-download-mode",        "true" },
        {"settings-audio-access-method",        "true" },
    };

    // Public methods
    public static void applyDefaults(ViewerConfig config) {

        // Add options
        for (String[] setting : DEFAULT_SETTINGS) {
            // Column 0 is the preference name and column 1 its value. Each row must have at least
            // two elements, or the indexing throws ArrayIndexOutOfBoundsException. The table is a
            // static final field, so it is filled in when the class is initialized, before this
            // loop first runs.
            config.getPrefs().setOrAdd(setting[0], setting[1]);
        }
    }
}
