/*
 * Builds the default style list of a viewer configuration from fixed rule tables. applyRules adds
 * the shared block styles and then the settings styles from the parent class. removeStyles drops
 * the block styles whose mode filter does not match an output format, and refreshStyles runs
 * removeStyles and then applyRules. applyWritingSystemStyles handles each enabled, visible writing
 * system: it adds a heading under each of the two output directories, plus per-system title or
 * list, entry and gloss styles. Those styles get the system id appended to their selector and its
 * font family prepended to their properties. A style that already exists is found by selector and
 * only has its description renamed.
 */
package app.style;

import java.util.ArrayList;

import app.ui.SettingsStyles;
import app.task.WritingSystem;
import session.DataFileSession;
import util.StringUtils;

/**
 * Class for adding the default styles to the configuration for a viewer data file.
 * <p>
 * Each rule holds: mode filter, output directory, style name, description, style properties.
 * A rule without a style name adds a heading with the description only.
 */
public class StyleRules extends SettingsStyles {

    // Block style
    final private static String BLOCK_RULES[][] = {

        {"", "",    "ui.background",                "Main Background Color",    "background-color:BackgroundColor;"},

        {"", "",    "ui.bar.action",                "Action Bar",               "background-color:ActionBarColor;"},

        {"", "",    "ui.bar.action.title",          "Action Bar Title",         "font-size:18sp; font-weight:bold; color:white;"},

        {"", "",    "ui.bar.status",                "Status Bar",               "background-color: StatusBarColor;"},

        {"", "",    "ui.dialog",                    "Dialog Box",               "background-color: DialogBackgroundColor;"},

        {"", "",    "ui.dialog.button",             "Dialog Box Button",        "color: DialogButtonColor;"},


        {"", "",    "ui.menu",                      "Menu",                     "font-family:font1;"},

        {"", "",    "ui.tabs",                      "Tabs",                     "font-family:font1; color:TabTextColor; background-color:TabBackgroundColor;"},

        {"", "",    "ui.search-title",              "Search Title",             "font-family:font1; font-size:16sp; font-weight:bold; background-color:TitleBackgroundColor;"},

        {"", "",    "ui.share.button",              "Share Button",             "color: ShareButtonTextColor; background-color: ShareButtonColor; text-transform: uppercase;"},

        // ============
        // = Drawer =
        // ============
        {"", "",    "",                             "",                         ""},

        {"", "",    "ui.drawer",                    "Drawer",                   "background-color: DrawerBackgroundColor;"},

        {"", "",    "ui.drawer.item.text",          "Drawer Item Text",         "color: DrawerItemTextColor;"},

        {"", "",    "ui.drawer.item.icon",          "Drawer Item Icon",         "color: DrawerItemIconColor;"},


        // ============
        // = TEXT BODY DEFAULTS =
        // ============

        // Body style
        {"", "text",    "body",                     "Body",                     "font-family:font1; direction:ltr; font-size:20px; font-weight:normal; color:TextColor; background-color:BackgroundColor; margin-top:15px; margin-left:4%; margin-right:4%;"},

        {"", "text",    "body.about",               "About Box",                "margin-left:4%; margin-right:4%; color:TextColor; background-color:BackgroundColor;"},


        // ============
        // = Paragraph Styles =
        // ============
        {"", "text",    "",                         "Paragraph Styles",         ""},

        {"", "text",    "div.entry-block-multiple", "Entry Block Multiple",     "border-bottom:thin solid #BBB; padding-bottom:15px; margin-bottom:15px;"},

        {"", "text",    "div.entry-block-single",   "Entry Block Single",       ""},

        {"", "text",    "div.entry-name-line-main", "Entry Name Line",          "padding-bottom:3px;"},

        {"", "text",    "div.entry-name-line-alt",  "Entry Name Line",          "padding-bottom:3px; padding-left:10px;"},

        {"", "text",    "div.sense-block-multiple", "Sense Block Multiple",     "padding-top:5px;"},

        {"", "text",    "div.gloss-block",          "Gloss Block",              "padding-top:10px; padding-left:5px;"},

        {"", "text",    "div.gloss-block-indent",   "Gloss Block Indent",       "padding-left:10px;"},

        {"", "text",    "div.gloss-block-indent-more", "Gloss Block Indent More", "padding-left:23px;"},

        {"", "text",    "div.fields-block",        "Fields Block",              "padding-left:15px; }"},

        {"", "text",    "div.fields-block-indent", "Fields Block Indent",       "padding-left:28px;"},

        {"", "text",    "div.example-block",        "Example Block",            "padding-top:10px;"},

        {"", "text",    "div.example-translation-block", "Example Trans Block", "padding-left:5px;"},

        {"", "text",    "div.image-block",          "Image Block",              "padding-top:10px; padding-left:10px;"},

        {"", "text",    "div.relation-block",       "Relation Block",           "padding-top:10px;"},

        {"", "text",    "div.relation-line",        "Relation Line",            "padding-left:1em; text-indent:-1em;"},

        {"", "text",    "div.note-block",           "Note Block",               "padding-top:10px;"},

        {"", "text",    "div.note-line",            "Note Line",                "padding-left:1em; text-indent:-1em;"},

        {"", "text",    "div.field-block",          "Custom Field Block",       "padding-top:10px;"},

        {"", "text",    "div.field-line",           "Custom Field Line",        "padding-left:1em; text-indent:-1em;"},

        {"", "text",    "div.subentry-block",       "Subentry Block",           "padding-top:20px;"},

        {"", "text",    "div.pronunciation-block",  "Pronunciation Block",      "padding-top:4px; padding-bottom:8px;"},


        {"", "text",    "div.top-padding",          "Top Padding",              "padding-top:10px;"},

        {"", "text",    "div.bottom-padding",       "Bottom Padding",           "padding-bottom:6px;"},

        // ============
        // = Character Styles =
        // ============
        {"", "text",    "",                         "Character Styles",         ""},

        {"", "text",    "span.highlight",           "Highlighting",             "background-color:#9EF6F9;"},

        {"", "text",    "span.part-of-speech",      "Part of Speech",           "font-style:italic; color:TextColor5;"},

        {"", "text",    "span.sense-number",        "Sense Number",             "font-weight:bold;"},

        {"", "text",    "span.bullet",              "Bullet",                   "font-weight:bold;"},

        {"", "text",    "span.label",               "Label",                    "font-style:italic;"},

        {"", "text",    "span.prononciation",       "Pronunciation",            "color:TextColor1;"},

        {"", "text",    "span.entry-homonym-index", "Homonymn Index",           "font-size:70%; font-weight:bold;"},

        {"", "text",    "span.scientific-name",     "Scientific Name",          "font-style:italic; text-decoration:underline;"},

        {"", "text",    "span.underline",           "Underline",                "text-decoration:underline;"},

        {"", "text",    "span.bold",                "Bold",                     "font-weight:bold;"},

        {"", "text",    "span.italic",              "Italic",                   "font-style:italic;"},

        {"", "text",    "span.bold-underline",      "Bold Underline",           "font-weight:bold; text-decoration:underline;"},

        {"", "text",    "span.italic-underline",    "Italic Underline",         "font-style:italic; text-decoration:underline;"},

        {"", "text",    "img.audio",                "Audio Icon",               "height:1.4em; width:1.4em; vertical-align:middle; padding-left:3px;"},

        {"", "text",    "a.web-link",               "Web Link",                 "text-decoration:underline;"},

        {"", "text",    "a.email-link",             "Email Link",               "text-decoration:underline;"},

        {"", "text",    "a.tel-link",               "Telephone Number Link",    "text-decoration:underline;"},
    };

    // Title
    final private static String TITLE_RULES[][] = {

        // ==============
        // = Ui Styles  =
        // ==============

        {"", "",    "ui.viewer-title-",             "Viewer Title",             "font-size:16sp; font-weight:bold; background-color:TitleBackgroundColor;"},

        {"", "",    "ui.alphabet-button-",          "Alphabet Button",          "font-size:15sp; font-weight:bold;"},

        {"", "",    "ui.list-item-title-",          "List Item Title",          "font-size:18sp; font-weight:bold;"},

        {"", "",    "ui.list-item-subtitle-",       "List Item Subtitle",       "font-size:16sp;"},

    };

    // List styles
    final private static String LIST_RULES[][] = {
        {"", "",    "ui.list-item-subtitle-",       "List Item Subtitle",       "font-size:16sp;"},
    };

    // Entry styles A
    final private static String ENTRY_RULES_A[][] = {
        {"", "text",    "span.entry-name-",             "Entry Name",           "font-size:130%; font-weight:bold; color:TextColor; }"},

        {"", "text",    "span.entry-name- a:link",      "Entry Name Link",      "font-size:100%; font-weight:bold; color:TextColor; }"},

        {"", "text",    "span.subentry-name-",          "Sub Entry Name",       "font-size:110%; font-weight:bold; color:TextColor; }"},

        {"", "text",    "span.example-text-",           "Example Text",         "font-size:95%; font-weight:bold; color:TextColor; }"},

        {"", "text",    "span.relation-text-",          "Relation Text",        "font-weight:bold; color:TextColor; }"},

        {"", "text",    "span.variant-",                "Variant",              "font-weight:bold; color:TextColor; }"},

        {"", "text",    "span.field-",                  "Custom Field",         "font-weight:bold; font-size:95%; color:TextColor;"},
    };

    // Entry styles B
    final private static String ENTRY_RULES_B[][] = {
        {"", "text",    "span.entry-name-",             "Entry Name",           "font-size:100%; font-weight:bold; color:TextColor; }"},

        {"", "text",    "span.entry-name- a:link",      "Entry Name Link",      "font-size:100%; font-weight:bold; color:TextColor; }"},

        {"", "text",    "span.subentry-name-",          "Sub Entry Name",       "font-size:100%; font-weight:bold; color:TextColor; }"},

        {"", "text",    "span.example-text-",           "Example Text",         "font-size:95%; font-weight:bold; color:TextColor; }"},

        {"", "text",    "span.relation-text-",          "Relation Text",        "font-weight:bold; color:TextColor; }"},

        {"", "text",    "span.variant-",                "Variant",              "font-weight:bold; color:TextColor; }"},
    };

    // Span styles
    final private static String SPAN_RULES[][] = {
        {"", "text",    "span.gloss-",                  "Gloss",               "color:TextColor;"},

        {"", "text",    "span.example-translation-",    "Example Translation", "font-size:95%; color:TextColor;"},

        {"", "text",    "span.note-",                   "Note",                "font-size:90%; color:TextColor;"},

        {"", "text",    "span.field-",                  "Custom Field",        "font-size:95%; color:TextColor;"},
    };

    // Private methods
    private static void applyRule(StyleList styles, int ruleNum) {

        // Column 2 holds the selector. A row without one is a heading: the description in column 3
        // becomes a title style, and column 4 is not used.
        if (StringUtils.isEmpty(BLOCK_RULES[ruleNum][2])) {
            // Apply style
            String name = BLOCK_RULES[ruleNum][3];
            // The heading keeps the row's output directory, so headings and styles of the same
            // directory stay grouped.
            String outputDir = BLOCK_RULES[ruleNum][1];
            // The heading is added only when no title style with the same output directory and
            // name exists. Running the rules again, as refreshStyles does, therefore leaves one
            // heading per name and directory.
            if (!styles.containsTitleStyle(outputDir, name)) {
                styles.addTitleStyle(name).setOutputDir(outputDir);
            }
        }
        else {
            // Add style
            TitleStyle style = styles.addStyle(BLOCK_RULES[ruleNum][2], BLOCK_RULES[ruleNum][3], BLOCK_RULES[ruleNum][4], BLOCK_RULES[ruleNum][1]);
            // Styles made from the rule tables are flagged as built-in. The addStyle arguments are
            // selector, description, properties and output directory, taken from columns 2, 3, 4
            // and 1.
            style.setBuiltIn(true);
        }
    }

    // Public methods
    public static void applyRules(ViewerConfig config, OutputFormat outputFormat) {
        StyleList styles = config.getStyles();

        // Add block styles
        for (int i = 0; i < BLOCK_RULES.length; i++) {

            // Add style
            if (matchesMode(outputFormat, BLOCK_RULES[i][0])) {
                // The loop walks by index because applyRule reads the row from BLOCK_RULES itself.
                // Table order is kept, so each heading row is applied before the styles that
                // follow it in the table.
                applyRule(styles, i);
            }
        }

        // Apply user interface styles
        SettingsStyles.applyStyles(config);
    }

    public static void removeStyles(StyleList styles, OutputFormat outputFormat) {

        // Remove block styles
        for (String[] blockRule : BLOCK_RULES) {

            // Check skin
            if (!matchesMode(outputFormat, blockRule[0])) {

                // Get style number and name
                TitleStyle style;
                // The mode filter is inverted here: only rows whose column 0 does not match the
                // format are looked up. Rows that do match stay in place for applyRules.
                String styleNum = blockRule[2];
                if (StringUtils.isNotEmpty(styleNum)) {
                    // Rows with a selector are found by that selector.
                    style = styles.findStyle(styleNum);
                }
                else {
                    String styleName = blockRule[3];
                    // Heading rows have no selector, so they are found by their description
                    // instead.
                    style = styles.findStyleByDescription(styleName);
                }

                // Remove style
                if (style != null) {
                    // A rule with no matching style in the list is skipped. Removing twice, or
                    // before anything was applied, therefore changes nothing.
                    styles.remove(style);
                }
            }
        }
    }

    /**
     * Removes first and then applies. After a format change, the rows of the other format are gone
     * before the rows of the current format are added, and applyRules also re-runs the settings
     * styles.
     */
    public static void refreshStyles(ViewerConfig config, OutputFormat outputFormat) {
        StyleList styles = config.getStyles();

        removeStyles(styles, outputFormat);
        applyRules(config, outputFormat);
    }

    /**
     * Reads the style list, the writing systems and the output format from the session. Writing
     * systems are processed in list order, and that order decides the gloss color numbers.
     */
    public static void applyWritingSystemStyles(DataFileSession dataFileSession) {
        StyleList styles = dataFileSession.getConfig().getStyles();
        ArrayList<WritingSystem> writingSystems = dataFileSession.getTasks();
        OutputFormat outputFormat = dataFileSession.getOutputFormat();
        // The gloss counter advances only for writing systems that include glosses. The first such
        // system gets TextColor1 in its gloss styles, the second TextColor2, and so on; systems
        // without glosses do not use up a number.
        int spanStyleNum = 1;

        // Add additional styles
        for (WritingSystem writingSystem : writingSystems) {

            // Check that the writing system is active
            if (writingSystem.isEnabled() && !writingSystem.isHidden()) {

                // Add Prologue style
                if (!styles.containsTitleStyle("", writingSystem.getName())) {
                    // The prologue heading is inserted at the index of the first style in the same
                    // output directory that is matched against a dash plus the id. It therefore
                    // sits above any of that system's styles already present; when there is no
                    // such style, the heading is appended.
                    TitleStyle style = styles.findFirstStyle("", "-" + writingSystem.getId());
                    TitleStyle prologueStyle = (style == null) ? styles.addTitleStyle(writingSystem.getName()) :
                        styles.insertTitleStyle(styles.indexOf(style), writingSystem.getName());
                    prologueStyle.setOutputDir("");
                }

                // Add block styles
                if (writingSystem.isPrimary() || writingSystem.showsIndex()) {

                    // Title styles
                    for (String[] styleRule : TITLE_RULES) {
                        // Primary systems and systems that show an index get all four title rules:
                        // viewer title, alphabet button, list item title and list item subtitle.
                        addBlockStyle(outputFormat, styles, writingSystem, styleRule);
                    }
                }
                else {

                    // List styles
                    for (String[] styleRule : LIST_RULES) {
                        // All other systems get only the list item subtitle rule from LIST_RULES.
                        addBlockStyle(outputFormat, styles, writingSystem, styleRule);
                    }
                }

                // Add Epilogue style
                if (!styles.containsTitleStyle("text", writingSystem.getName())) {
                    // The epilogue heading lives in the text output directory, and the check above
                    // looks only there. One writing system can therefore have a heading with the
                    // same name under each directory.
                    TitleStyle epilogueStyle = styles.addTitleStyle(writingSystem.getName());
                    epilogueStyle.setOutputDir("text");
                }

                // Add entry styles
                if (writingSystem.includesEntries()) {
                    // Primary systems use set A, with larger entry and subentry names (130% and
                    // 110%) and an extra custom field rule. All other systems use set B, where
                    // those names are 100%.
                    String[][] entryRules = (writingSystem.isPrimary()) ? ENTRY_RULES_A : ENTRY_RULES_B;

                    // Entry styles are added after the epilogue heading, so a new style lands
                    // after that heading when addStyle appends it.
                    addEntryStyles(writingSystem, styles, entryRules, outputFormat);
                }

                // Add span styles
                if (writingSystem.includesGlosses()) {

                    // Span styles
                    addSpanStyles(writingSystem, styles, spanStyleNum, outputFormat);
                    // The number passed above belongs to this system. Incrementing it only after
                    // the call gives the next glossing system the next TextColor number.
                    spanStyleNum++;
                }
            }
        }
    }

    // Private methods
    private static void addSpanStyles(WritingSystem activeTask, StyleList styles, int spanStyleNum, OutputFormat outputFormat) {

        // Each span rule yields one style per writing system. With id abc, span.gloss- becomes
        // span.gloss-abc, and the description Gloss becomes Gloss followed by the system name in
        // parentheses.
        for (String[] spanRule : SPAN_RULES) {
            if (matchesMode(outputFormat, spanRule[0])) {
                String outputDir = spanRule[1];
                String styleNum = spanRule[2] + activeTask.getId();
                String styleName = spanRule[3] + " (" + activeTask.getName() + ")";
                // The system's font family is prepended to the rule's properties. Then every
                // TextColor is renamed with the gloss number, so with number 2, color:TextColor;
                // becomes color:TextColor2;.
                String styleValues = "font-family:" + activeTask.getFontFamily() + "; " + spanRule[4];
                styleValues = styleValues.replace("TextColor",
                        "TextColor" + spanStyleNum);

                // An existing style with this selector only gets its description updated. Its
                // properties and built-in flag stay as they are, so a rerun does not overwrite
                // them.
                TitleStyle style = styles.findStyle(styleNum);
                if (style == null) {
                    TitleStyle newStyle = styles.addStyle(styleNum, styleName,
                            styleValues, outputDir);
                    // Only newly created span styles are flagged as built-in here.
                    newStyle.setBuiltIn(true);
                }
                else {
                    style.setDescription(styleName);
                }
            }
        }
    }

    private static void addEntryStyles(WritingSystem activeTask, StyleList styles, final String[][] entryRules, OutputFormat outputFormat) {

        for (String[] entryRule : entryRules) {
            if (matchesMode(outputFormat, entryRule[0])) {
                String outputDir = entryRule[1];
                String styleNum = entryRule[2];
                // For the link rule, the id goes before the pseudo-class: span.entry-name- a:link
                // with id abc becomes span.entry-name-abc a:link.
                if (styleNum.endsWith("a:link")) {
                    styleNum = styleNum.replace(" a:link", activeTask.getId() + " a:link");
                }
                else {
                    // All other entry selectors get the id appended at the end, as
                    // span.subentry-name- becomes span.subentry-name-abc.
                    styleNum += activeTask.getId();
                }
                String styleName = entryRule[3] + " (" + activeTask.getName() + ")";
                // Entry styles get the font family but keep TextColor unrenamed, unlike gloss
                // styles.
                String styleValues = "font-family:" + activeTask.getFontFamily() + "; " + entryRule[4];

                // Same update rule as for span styles: a style that is found only has its
                // description renamed.
                TitleStyle style = styles.findStyle(styleNum);
                if (style == null) {
                    TitleStyle newStyle = styles.addStyle(styleNum, styleName,
                            styleValues, outputDir);
                    newStyle.setBuiltIn(true);
                }
                else {
                    style.setDescription(styleName);
                }
            }
        }
    }

    private static void addBlockStyle(OutputFormat outputFormat, StyleList styles, WritingSystem activeTask, String[] blockRule) {
        if (matchesMode(outputFormat, blockRule[0])) {
            String outputDir = blockRule[1];
            // The selector is the rule prefix plus the id, as ui.viewer-title- with id abc gives
            // ui.viewer-title-abc.
            String styleNum = blockRule[2] + activeTask.getId();
            String styleName = blockRule[3] + " (" + activeTask.getName() + ")";
            String styleValues = "font-family:" + activeTask.getFontFamily() + "; " + blockRule[4];

            TitleStyle style = styles.findStyle(styleNum);
            if (style == null) {
                // This lookup runs before addStyle so the new style, whose selector also ends in a
                // dash plus the id, cannot match itself. It finds the last style in the same
                // output directory that belongs to this system.
                TitleStyle prologueStyle = styles.findLastStyle(outputDir, "-" + activeTask.getId());
                TitleStyle newStyle = styles.addStyle(styleNum, styleName,
                        styleValues, outputDir);
                // Move the new style to just after the writing system's existing styles
                if (prologueStyle != null) {
                    styles.remove(newStyle);
                    // indexOf is taken after the removal, so the position is counted in the
                    // shortened list and the new style lands directly after the found style.
                    // Without a match, the new style stays wherever addStyle put it.
                    styles.add(styles.indexOf(prologueStyle) + 1, newStyle);
                }
                // The built-in flag is set after the move, so it applies to the same object that
                // now sits in the list.
                newStyle.setBuiltIn(true);
            }
            else {
                style.setDescription(styleName);
            }
        }
    }

    /**
     * Returns whether the rule's mode filter contains the mode string chosen for the output
     * format. A null outputFormat makes the switch throw NullPointerException.
     */
    private static boolean matchesMode(OutputFormat outputFormat, String skin) {
        String mode;

        switch (outputFormat) {
            case FLEX_XHTML:
                mode = "";
                break;

            // Formats other than FLEX_XHTML fall through to the LIFT branch through default.
            case LIFT:
            default:
                mode = "";
                break;
        }

        return skin.contains(mode);
    }
}
