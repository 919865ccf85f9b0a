/*
 * Registers the built-in interface strings of a viewer configuration. addStrings runs over a
 * static key/value table and writes each row into the configuration's translations. The table
 * covers menu items, dialog buttons, audio download messages, search labels, settings labels and
 * sharing labels. Some values are format patterns used elsewhere, such as the search count with
 * its grouped decimal placeholder, so their placeholders must survive any change to the text.
 */
package app.style;

/**
 * Class for attending to the string resources in the configuration for a viewer data file.
 */
public class StringResources {

    // Public methods
    public static void addStrings(ViewerConfig config) {

        // Add strings
        for (String[] string : STRING_TABLE) {
            // For each row, the first column is passed to getOrAddLocale and the second column is
            // stored with putValue. Rows are written in table order. Each row needs at least two
            // elements, or the indexing throws ArrayIndexOutOfBoundsException. STRING_TABLE is
            // declared below this method, but as a static final field it is filled in when the
            // class is initialized. That happens before addStrings can run, so the declaration
            // order does not matter.
            config.getTranslations().getOrAddLocale(string[0]).putValue("", string[1]);
        }
    }

    // Strings
    final static private String[][] STRING_TABLE = new String[][] {

        // Key                                  // Value

        // Menu items
        {"Menu_Home",                           "Home"},
        {"Menu_Search",                         "Search"},
        {"Menu_Settings",                       "Settings"},
        {"Menu_About",                          "About"},
        {"Menu_Share_App",                      "Share App"},
        {"Menu_Text_Appearance",                "Text Appearance"},
        {"Menu_Edit",                           "Edit"},

        // Buttons
        {"Button_OK",                           ""},
        {"Button_Yes",                          "Yes"},
        {"Button_No",                           ""},
        {"Button_Close",                        "Close"},
        {"Button_Cancel",                       "Cancel"},
        {"Button_Submit",                       "Submit"},

        // Audio
        {"Audio_Download_Title",                "Audio Download"},
        {"Audio_Download_Confirm",              "Download audio file?"},
        {"Audio_Download_Auto",                 "Download automatically from now on"},
        {"Audio_Download_Connect",              "To download audio files, please connect to the internet."},
        {"Audio_Download_Error",                "Download Error:"},
        {"Audio_Downloading",                   "Downloading audio..."},
        {"Audio_Check_Connection",              "Please check your internet connection."},
        {"Audio_File_Not_Found",                "Audio file not found"},

        // Search
        {"Search_Title",                        "Search"},
        {"Search_Button",                       "Search"},
        {"Search_Text_Hint",                    "Search"},
        {"Search_Results_Title",                "Search:"},
        {"Search_Match_Whole_Words",            "Match whole words"},
        {"Search_Match_Accents",                "Match accents and tones"},
        {"Search_Searching",                    "Searching..."},
        {"Search_Number_Found",                 "Found: %,d"},
        {"Search_No_Matches_Found",             "No matches found"},

        // Settings
        {"Settings_Title",                      "Settings"},
        {"Settings_Category_Interface",         "User Interface"},
        {"Settings_Interface_Language",         "Language"},
        {"Settings_Layout_Direction",           "Layout direction"},
        {"Settings_Layout_Direction_LTR",       "Left to Right"},
        {"Settings_Layout_Direction_RTL",       "Right to Left"},
        {"Settings_Layout_Direction_Interface_Language", "Direction of interface language"},
        {"Settings_Layout_Direction_Text",      "Direction of current text"},
        {"Settings_Keep_Screen_On",             "Keep screen on"},
        {"Settings_Share_Usage_Data",           "Share usage data"},

        // Share: Apk file
        {"Share_Apk_File",                      "Share App Installer File"},
        {"Share_Apk_File_Via",                  "Share App via"},

        // Share: Google Play link
        {"Share_App_Link",                      "Share Link to App on Google Play"},
        {"Share_App_Link_Recommend",            "I can recommend this app:"},
        {"Share_App_Link_Via",                  "Share Link via"},
};
}
